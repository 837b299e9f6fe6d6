#!/bin/sh
# Installs what the build needs from Debian: aapt (R.java + resources .ap_) and framework-res.apk (aapt -I).
set -e
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq --no-install-recommends aapt android-framework-res
fi
# The stand-in backend's key and certificate, for every name in stubs/hosts; the server takes its key from it
# and the JVMs trust it (javax.net.ssl.trustStore). Made once: a JVM trusts what it read at its first TLS use.
cd "$(dirname "$0")/.."
P12=stubs/server/standin.p12
if [ ! -f "$P12" ] || [ stubs/hosts -nt "$P12" ]; then
  rm -f "$P12"
  SAN=$(grep -v '^#' stubs/hosts | tr -s ' ' '\n' | grep -v '^127' | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -alias standin -keyalg EC -groupname secp256r1 -dname CN=stand-in -validity 3650 \
    -ext "SAN=$SAN,ip:127.0.0.1" -keystore "$P12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
