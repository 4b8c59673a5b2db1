#!/usr/bin/env bash
# From ../shared/recipe, with the stand-ins' res added. Called by exec-maven-plugin in generate-sources: aar-aapt.sh ${project.basedir} ${project.build.directory}
# 1. unzips every AAR that maven-dependency-plugin:copy-dependencies put in target/aars/
# 2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes, so javac and surefire see them
# 3. runs Debian's aapt (v1) once over the app's res + every AAR's res: writes target/resources.ap_
#    (resources.arsc + binary manifest + res/ + assets/, read by Robolectric) and R.java for the
#    app package and for every library package that has resources (R.txt non-empty).
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars
EXPLODED=$OUT/aar
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/r

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES"

res_args=()
pkgs=()
for aar in "$AARS"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$EXPLODED/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$CLASSES"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case " ${pkgs[*]-} " in *" $pkg "*) ;; *) pkgs+=("$pkg") ;; esac
  fi
done

# aapt v1 rejects an enum/flag <attr> defined by two libraries ("Attribute "fontStyle" already
# defined with incompatible format"), e.g. support-compat 28 and androidx.core when both are
# present. Keep the first definition (in -S order) and turn later ones into plain references.
values_xml=()
for ((i = 1; i < ${#res_args[@]}; i += 2)); do
  for f in "${res_args[i]}"/values*/*.xml; do [ -f "$f" ] && values_xml+=("$f"); done
done
if [ ${#values_xml[@]} -gt 0 ]; then
  perl -0777 -i -pe 's{<attr((?:\s+[\w:]+="[^"]*")*)\s*>(.*?)</attr>}{
      my ($attrs, $body, $all) = ($1, $2, $&);
      my ($name) = $attrs =~ /\bname="([^"]+)"/;
      ($body =~ /<(?:enum|flag)\b/ && $seen{$name}++) ? "<attr name=\"$name\"/>" : $all }gse' "${values_xml[@]}"
fi

# The stand-ins' own resources (the flexible calendar's, package com.p_v.calendar)
stub_res=()
if [ -d "$BASE/stubs/res" ]; then
  stub_res=(-S "$BASE/stubs/res")
  pkgs+=(com.p_v.calendar)
fi

assets_args=()
[ -d "$BASE/src/main/assets" ] && assets_args=(-A "$BASE/src/main/assets")

extra=$(IFS=:; echo "${pkgs[*]-}")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${stub_res[@]}" "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -F "$OUT/resources.ap_" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"}
