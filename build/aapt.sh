#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (Maven puts no AAR on a class path) and builds R and the
# resource package with Debian's aapt.
# Usage: aapt.sh <aar dir> <classes dir> <test classes dir> <R source dir> <resource apk> <framework-res.apk>
set -e
aars=$1 classes=$2 test_classes=$3 gen=$4 apk=$5 framework=$6
res=() pkgs=""
for kind in main test; do
  out=$classes
  [ "$kind" = test ] && out=$test_classes
  mkdir -p "$out"
  for aar in "$aars/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    dir="$aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$out"; fi
    done
    if [ "$kind" = main ] && [ -d "$dir/res/values" ]; then
      res+=(-S "$dir/res")
      pkgs="$pkgs${pkgs:+:}$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)"
    fi
  done
done
mkdir -p "$gen"
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$pkgs" -A src/main/assets -I "$framework" -F "$apk"
