#!/usr/bin/env bash
# Packages src/main/res, the manifest and the assets with Debian's aapt into target/resources.ap_,
# the resource file Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
# Each resource defined under res/ is pinned to the id the given R.java holds for it, through a
# public.xml written here from R.java; a resource that R.java lacks is an error.
set -euo pipefail
cd "$(dirname "$0")/.."
R=src/main/java/com/cylazo/tom/pkmxd/R.java
out=target/res
rm -rf "$out" && mkdir -p "$out" target
cp -r src/main/res/. "$out"/
mkdir -p "$out/values"
# type name id, from R.java
awk '/public static final class/{t=$5} /public static final int/{split($5,a,"[=;]"); print t, a[1], a[2]}' "$R" > target/r-ids.txt
{
  for d in "$out"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] && b=$(basename "$f") && echo "$t ${b%%.*}"; done
  done
  cat "$out"/values*/*.xml | perl -ne '
    while (/<(string|color|dimen|style|integer|bool|array|string-array|integer-array|item)\s+([^>]*?)name="([^"]+)"/g) {
      my ($tag, $attrs, $n) = ($1, $2, $3); my $t = $tag;
      $t = "array" if $tag =~ /array$/;
      if ($tag eq "item") { next unless $attrs =~ /type="(\w+)"/; $t = $1; }
      $n =~ s/\./_/g; print "$t $n\n";
    }'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$out" || true; } | sed 's|@+id/|id |'
} | sort -u > target/res-defined.txt
missing=$(awk 'NR==FNR{have[$1" "$2]=1; next} !(($1" "$2) in have)' target/r-ids.txt target/res-defined.txt)
if [ -n "$missing" ]; then echo "aapt-package: resources defined under res/ but not in R.java:" >&2; echo "$missing" >&2; exit 1; fi
# aapt pins only ids defined in values: declare the layouts' @+id ids there too
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$out" || true; } | sort -u | sed 's|@+id/\(.*\)|    <item type="id" name="\1"/>|'
  echo '</resources>'
} > "$out/values/layout-ids.xml"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk 'NR==FNR{def[$1" "$2]=1; next} ($1" "$2) in def {printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3}' target/res-defined.txt target/r-ids.txt
  echo '</resources>'
} > "$out/values/public.xml"
aapt package -f -M src/main/AndroidManifest.xml -S "$out" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
