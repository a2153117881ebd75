#!/usr/bin/env bash
# Installs the Debian packages that the build, the tests and the stand-in server need.
set -euo pipefail
packages="default-jdk-headless maven gcc unzip aapt android-framework-res apertium apertium-eng-spa
    tesseract-ocr tesseract-ocr-eng tesseract-ocr-spa"
if ! dpkg -s $packages > /dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $packages > /dev/null
fi
