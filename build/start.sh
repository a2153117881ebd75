#!/usr/bin/env bash
# The start: builds the app and opens it under Robolectric (see AppStart), printing its screen.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/install.sh
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
