#!/usr/bin/env bash
# Copies src/main/java into the folder the compilers read, leaving out what excluded-sources.txt names
# (one path per line relative to src/main/java, a folder leaves out all below it; # starts a comment).
# usage: stage-sources.sh <src/main/java> <staged-dir> <excluded-sources.txt>
set -euo pipefail
src=$1; dest=$2; list=$3
rm -rf "$dest"; mkdir -p "$dest"
cp -a "$src/." "$dest/"
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | sed 's/[[:space:]]*$//')
  [ -z "$line" ] && continue
  rm -rf "${dest:?}/$line"
done < "$list"
