#!/usr/bin/env bash
# The test command: installs what is needed, starts the stand-in server, builds the app and runs
# the tests under Robolectric, then stops the server.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/install.sh
bash stubs/server.sh start
trap 'bash stubs/server.sh stop' EXIT
mvn -B test
