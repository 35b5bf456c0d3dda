#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that Maven copied under target/,
# puts their classes on the class path and runs Debian's aapt to make R and the resource APK.
# Called by the pom: "main" in generate-sources, "test" in generate-test-resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ "$1" = main ]; then
  mkdir -p $T/classes $T/generated-sources/r $T/aar
  res=() pkgs=()
  for aar in $T/aars/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.apk --extra-packages "$extra"
else
  mkdir -p $T/test-classes/com/android/tools $T/aar
  for aar in $T/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$aar")" ] && continue
    d=$T/aar/$(basename "$aar" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$aar" -d "$d"; }
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-classes
  done
  cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanlarel.amprolite
P
fi
