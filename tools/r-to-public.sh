#!/bin/sh
# R$id.java / R$drawable.java (fixed ids) -> ids and public.xml entries, so that aapt's generated R.id and
# R.drawable carry exactly those numbers. A drawable is pinned only where one of the res dirs holds it.
# usage: tools/r-to-public.sh R$id.java R$drawable.java resdir...  > res/values/public.xml
ids="$1"; drawables="$2"; shift 2
have=$(find "$@" -path '*/drawable*/*' -type f 2>/dev/null | sed 's|.*/||; s|\..*||' | sort -u)
echo '<?xml version="1.0" encoding="utf-8"?>'
echo '<resources>'
grep -oE 'int [A-Za-z0-9_]+ = (0x[0-9a-fA-F]+|[0-9]+)' "$ids" |
  awk '{ v=$4; if (v !~ /^0x/) v=sprintf("0x%08x", v); printf "  <item type=\"id\" name=\"%s\"/>\n  <public type=\"id\" name=\"%s\" id=\"%s\"/>\n", $2, $2, v }'
grep -oE 'int [A-Za-z0-9_]+ = (0x[0-9a-fA-F]+|[0-9]+)' "$drawables" |
  awk -v have="$have" 'BEGIN { n = split(have, h, "\n"); for (i = 1; i <= n; i++) ok[h[i]] = 1 }
    ok[$2] { v=$4; if (v !~ /^0x/) v=sprintf("0x%08x", v); printf "  <public type=\"drawable\" name=\"%s\" id=\"%s\"/>\n", $2, v }'
echo '</resources>'
