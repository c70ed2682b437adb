#!/bin/bash
# The start: builds the app, then starts the API replacement server on a loopback port and the app
# under Robolectric through the device stand-in, which reads typed lines on standard input
# (tap <id name or visible text>, type <id name> <text>, pull <id name>, back, screen, quit).
# Usage: bash tools/start.sh [port]   (default 8777)
set -e
cd "$(dirname "$0")/.."
mvn -B -q -ntp test-compile >&2 </dev/null
mvn -B -q -ntp dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >&2 </dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" device.DeviceStandIn "${1:-8777}"
