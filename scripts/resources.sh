#!/bin/sh
# Run by Maven in generate-sources: unpacks the AARs that the dependency plugin copied, puts
# their classes where kotlinc, javac and the tests find them, then has aapt make R for the
# app and each library, and the resource package Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-classes $T/classes $T/test-classes $T/generated-sources/r
res=""
pkgs=""
for aar in $T/aar/main/*.aar; do
  d=$T/aar/unpacked/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d $T/aar-classes; fi
    done
  fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
cp -r $T/aar-classes/. $T/classes/
for aar in $T/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aar/unpacked-test/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" classes.jar -d "$d" || continue
  unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/test-classes
done
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/resources.ap_)" ]; then
  exit 0
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "${pkgs#:}" -F $T/resources.ap_
# The app's Manifest class is committed in src/main/java.
rm -f $T/generated-sources/r/com/al/mechanicclub/Manifest.java
