#!/usr/bin/env bash
# Copies src/main/java to <out> (hard links), less the files that README.md lists under "Files left out of the build"
# (lines "- `path` — reason", path under src/main/java). Both compilers read <out>.
set -euo pipefail
BASE=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$(dirname "$OUT")"
cp -al "$BASE/src/main/java" "$OUT"
n=0
while IFS= read -r f; do
  rm -f "$OUT/$f"; n=$((n + 1))
done < <(sed -n '/^## Files left out of the build/,/^## /s/^- `\([^`]*\)`.*/\1/p' "$BASE/README.md")
echo "filter-sources: $n files left out"
