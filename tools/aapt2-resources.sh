#!/usr/bin/env bash
# Runs Debian's aapt2 over the app's res/ and every unpacked AAR's res/, linked against framework-res.apk:
# makes R.java for the manifest package, for each extra package and for each AAR with resources, and the
# resource apk (with the app's assets) that Robolectric loads.
# usage: aapt2-resources.sh <src/main> <aar-dir> <r-java-out> <resources.ap_> <framework-res.apk> <pkg:pkg:...>
set -euo pipefail
main=$1; aars=$2; rout=$3; apk=$4; fw=$5; extra=$6
flat="$(dirname "$apk")/flat"
mkdir -p "$flat" "$rout"
links=()
pkgs=$extra
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  if [ ! -f "$flat/$name.zip" ] || [ "$dir/.unpacked" -nt "$flat/$name.zip" ]; then
    aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
  fi
  links+=(-R "$flat/$name.zip")
  if [ -s "$dir/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
rm -f "$flat/app.zip"
if [ -d "$main/res" ]; then
  aapt2 compile --dir "$main/res" -o "$flat/app.zip"
  links+=(-R "$flat/app.zip")
fi
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")
rm -rf "$rout"; mkdir -p "$rout"
aapt2 link -o "$apk" -I "$fw" --manifest "$main/AndroidManifest.xml" --auto-add-overlay \
  "${links[@]}" "${assets[@]}" --java "$rout" --extra-packages "$pkgs" --output-text-symbols "$(dirname "$apk")/R.txt"
