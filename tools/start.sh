#!/bin/bash
# The start: builds, then launches the app from its launcher activity in the Robolectric host and
# prints each screen it reaches (src/test/java/com/evberix/com/AppStart.java).
set -e
cd "$(dirname "$0")/.."
bash tools/setup.sh
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test -Dmdep.excludeTypes=aar
java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${M2_REPO:-$HOME/.m2/repository}" \
  -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" org.junit.runner.JUnitCore com.evberix.com.AppStart
