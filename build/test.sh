#!/usr/bin/env bash
# The test command: installs what is needed, builds the app and runs the tests under Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/install.sh
mvn -B test
