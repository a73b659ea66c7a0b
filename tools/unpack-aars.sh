#!/usr/bin/env bash
# Unpacks every .aar of <aar-files>: its folder under <aar-dir>/<name>/ (res, R.txt, manifest) and its
# classes.jar + libs/*.jar into <classes-dir>. Maven puts no AAR on a class path; this folder is what it gets.
# usage: unpack-aars.sh <aar-files> <aar-dir> <classes-dir>
set -euo pipefail
src=$1; out=$2; classes=$3
mkdir -p "$out" "$classes"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ -f "$dir/.unpacked" ] && [ "$dir/.unpacked" -nt "$aar" ]; then continue; fi
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      # exit code 11: an excluded name that the jar doesn't hold
      unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]
    fi
  done
  touch "$dir/.unpacked"
done
