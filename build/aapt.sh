#!/bin/bash
# Compiles the app's resources with the AARs' resources: writes R (for the app's resource
# package and every AAR's package) and the resource package that Robolectric loads.
# Called by app/pom.xml as: aapt.sh <project root> <app module target dir>
set -e
root=$1; target=$2
args=(); pkgs=()
for d in "$root"/aars/target/aars/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --custom-package com.sellerex.id \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" -A "$root/src/main/assets" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
