#!/usr/bin/env bash
# Starts the stand-in server of stubs/ and the app under Robolectric (cc.wolf.weather.start.AppLauncher).
# Arguments go to the launcher: --agree taps the app's dialogs' 同意/允许 and allows the permission prompt;
# --location LAT,LNG places the device's location fix; a number sets the seconds to run.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java stubs/server/WeatherServer.java 0 > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 150); do grep -q listening target/server.log && break; sleep 0.2; done
url=$(sed -n 's/.*listening on //p' target/server.log | head -n 1)
echo "server: $url"
java -Drobolectric.usePreinstrumentedJars=false -Dweather.server="$url" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" cc.wolf.weather.start.AppLauncher "$@"
