#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aars on the class path (their classes.jar unpacked
# into target/classes, or target/test-aar-classes for test-only ones) and links the app's
# resources with theirs through Debian's aapt: R.java for com.tencent.oscar and each library
# package, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-aar-classes/com/android/tools $T/generated-sources/r
TEST_ONLY="androidx\.test\.monitor-|androidx\.test\.espresso\.espresso-idling-resource-"
RES_ARGS=()
PACKAGES=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  dest=$T/classes
  if [[ "$name" =~ ^($TEST_ONLY) ]]; then dest=$T/test-aar-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ ! "$name" =~ ^($TEST_ONLY) ]]; then
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$EXTRA"
ABS=$(pwd)
# The assets go in with jar, stored uncompressed: Debian's aapt refuses their non-ASCII file names.
jar -u -0 -M -f $T/resources.ap_ -C src/main assets
cat > $T/test-aar-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$ABS/$T/resources.ap_
android_merged_manifest=$ABS/src/main/AndroidManifest.xml
android_custom_package=com.tencent.oscar
PROPS
# The stand-in for the app's native library (stubs/native), on the tests' java.library.path.
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" -o $T/native/liblifeplay_tools.so stubs/native/lifeplay_tools.c
