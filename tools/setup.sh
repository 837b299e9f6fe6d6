#!/bin/sh
# Installs what the build needs from Debian: aapt (R.java + resources .ap_) and framework-res.apk (aapt -I).
set -e
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq --no-install-recommends aapt android-framework-res
fi
