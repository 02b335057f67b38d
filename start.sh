#!/usr/bin/env bash
# Starts the demo app (xh.sdk.demo.MainActivity) under Robolectric, which plays the device.
# Each line on standard input: a view name in xh.sdk.demo.R.id to click,
# "type NAME TEXT" to fill an EditText, or "shot FILE" to save a PNG of the window.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:target/aar/espresso-idling-resource/classes.jar:$(cat target/classpath.txt)" \
  xh.sdk.host.DemoHost
