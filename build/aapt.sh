#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar and runs one aapt over the app's and
# the libraries' resources: R for com.dorlara.construction and, with --extra-packages,
# for com.dorlara.construction.mobile and every library package.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt" "$target/aar-x"
res=(-S "$base/src/main/res")
pkgs=com.dorlara.construction.mobile
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  case "$name" in
    androidx.test*) out="$target/test-classes" ;;
    *) out="$target/classes" ;;
  esac
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && jar xf "$j")
  done
  rm -rf "$out/META-INF"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case "$name" in
    androidx.test*) continue ;;
    androidx.*)
      # classes only: their R comes from the support resources, whose symbols match
      [ -s "$dir/R.txt" ] && echo "$pkg" >> "$target/androidx-pkgs.txt" ;;
    *)
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      [ -s "$dir/R.txt" ] && pkgs="$pkgs:$pkg" ;;
  esac
done
for p in $(sort -u "$target/androidx-pkgs.txt" 2>/dev/null); do pkgs="$pkgs:$p"; done
rm -f "$target/androidx-pkgs.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" \
  -J "$target/generated-sources/aapt" --custom-package com.dorlara.construction \
  --extra-packages "$pkgs" --output-text-symbols "$target" -F "$target/app.ap_"
# the classes-only androidx libraries need every symbol their R.txt names
awk '{print $2" "$3}' "$target/R.txt" | sort -u > "$target/R.names"
for txt in "$target"/aar-x/androidx.*/R.txt; do
  case "$txt" in */androidx.test*) continue ;; esac
  missing=$(awk '{print $2" "$3}' "$txt" | sort -u | comm -23 - "$target/R.names")
  [ -z "$missing" ] || { echo "aapt: $txt names symbols that support lacks: $missing" >&2; exit 1; }
done
# SealineDateTimePicker reads the default date-time text at index 2 of styleable sealine
grep -q "^int styleable sealine_defaultValue 2$" "$target/R.txt" || { echo "aapt: sealine_defaultValue is not index 2" >&2; exit 1; }
