#!/usr/bin/env bash
# Maven runs this in generate-sources with the support library's AAR files (':' between them):
# their classes go into target/classes, and Debian's aapt makes R and target/app.apk from their
# res and src/main/res. Stale classes are removed first, since javac copies R's values into them.
set -e
cd "$(dirname "$0")"
rm -rf target/classes target/test-classes target/aar target/gen
mkdir -p target/classes target/gen target/aar
res=() pkgs=() n=0
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
  n=$((n + 1)); dir=target/aar/$n
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -J target/gen -F target/app.apk
javac -nowarn -Xlint:-options -source 8 -target 8 -d target/classes $(find target/gen -name R.java)
