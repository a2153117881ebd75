#!/usr/bin/env bash
# The start: builds the app and opens it under Robolectric (see AppStart), printing its screen,
# with the stand-in server running.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/install.sh
bash stubs/server.sh start
trap 'bash stubs/server.sh stop' EXIT
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
