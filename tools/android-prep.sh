#!/bin/bash
# Run by exec-maven-plugin in generate-sources (cwd = module basedir).
# Args: <target dir> <':'-separated local-repo paths of every AAR dependency>
#  1. unpack each AAR to <target>/aar/; its classes.jar (+ libs/*.jar) goes into <target>/classes,
#  2. aapt: R.java for the app and for every AAR package with resources (library code reads
#     <its package>.R at run time), plus <target>/resources.ap_ (compiled resources + binary
#     manifest) that Robolectric loads through com/android/tools/test_config.properties
set -euo pipefail
T=$1
IFS=: read -ra AARS <<< "$2"
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN"
mkdir -p "$T/aar" "$T/classes" "$GEN"
res=(-S src/main/res)   # first -S wins: app resources override library ones
pkgs=()
for aar in "${AARS[@]}"; do
  d=$T/aar/$(basename "$aar" .aar)-$(dirname "$aar" | md5sum | cut -c1-6)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  fi
  for jar in "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # aapt v1 with the API 29 framework-res: turn aapt2's <id name=".."/> shorthand into
    # <item type="id">, and API 31's android:lStar into a local attr whose R field keeps its
    # name (R.styleable.ColorStateListItem_android_lStar, read by androidx.core)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g' \
      -e 's#<attr name="android:lStar" ?/>#<attr name="android_lStar" format="float"/>#g' {} +
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"
