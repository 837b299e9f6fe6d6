#!/bin/bash
# The start: builds, starts the stand-in backend (stubs/server) in its own process, then launches the app
# from its launcher activity in the Robolectric host and prints each screen it reaches
# (src/test/java/com/evberix/com/AppStart.java).
set -e
cd "$(dirname "$0")/.."
bash tools/setup.sh
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test -Dmdep.excludeTypes=aar
CP="target/test-classes:target/classes:$(cat target/cp.txt)"
java -cp "$CP" standin.StandIn > target/stand-in.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
until grep -q "stand-in ready" target/stand-in.log; do
  kill -0 $SERVER 2>/dev/null || { cat target/stand-in.log; exit 1; }
  sleep 0.2
done
java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="${M2_REPO:-$HOME/.m2/repository}" \
  -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/server/standin.p12 \
  -Djavax.net.ssl.trustStoreType=PKCS12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "$CP" org.junit.runner.JUnitCore com.evberix.com.AppStart
