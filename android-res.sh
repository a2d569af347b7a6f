#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin, see pom.xml). Takes the AARs that
# maven-dependency-plugin copied to target/aar/{main,test} and produces
#   target/classes/**        classes.jar (+ libs/*.jar) of every main AAR, and all R classes
#   target/test-classes/**   classes of test-only AARs (androidx.test:monitor, ...)
#   target/app.ap_           resources.arsc + binary manifest + res/ + assets/, for Robolectric
#   target/generated-sources/aapt/**/R.java   (for reading only; compiled here)
# with Debian's aapt (1, Android 10) against Debian's framework-res.apk (API 29).
# Usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1 target=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] ||
  { echo "android-res.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

ex=$target/aar-exploded gen=$target/generated-sources/aapt sym=$target/aapt-symbols
rm -rf "$ex" "$gen" "$sym"; mkdir -p "$ex" "$gen" "$sym" "$target/classes" "$target/test-classes"

res=() libs=() # libs: "package R.txt" of each library that has an R class
unpack() { # $1: folder of .aar files, $2: where their classes go
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$ex/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then # an empty R.txt: the library uses no R class
      libs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt")
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

# AAR resources are written for aapt2 and a newer framework; make them acceptable to aapt 1.
fwsdk=$(aapt dump badging "$fw" | sed -n "s/^sdkVersion:'\([0-9]*\)'/\1/p")
for dir in "$ex"/*/res/*-v[0-9]*; do # res for API levels above framework-res.apk's can't link
  [ -d "$dir" ] || continue
  v=${dir##*-v}
  if [[ $v =~ ^[0-9]+$ ]] && [ "$v" -gt "${fwsdk:-29}" ]; then
    echo "android-res.sh: skipped ${dir#"$ex"/} (API $v > framework-res.apk's $fwsdk)"; rm -rf "$dir"
  fi
done
# layouts may name an id before the view that declares it: aapt 1 wants @+id there
find "$ex" -path '*/res/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
values=$(find "$ex" -path '*/res/values*/*.xml')
if [ -n "$values" ]; then
  #  <id name="x"/>                       -> <item type="id" name="x"/>
  #  <attr format=".." name="android:x"/> -> <attr name="android:x"/>   (no redefining framework attrs)
  #  <dimen name="x">30%</dimen>          -> <item type="dimen" format="fraction" ...>
  sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' $values
  # <macro name="x">v</macro> (Material 1.6+): inline every @macro/x, drop the definitions
  grep -ohE '<macro name="[^"]+">[^<]*</macro>' $values |
    sed -E 's/[&\\#]/\\&/g; s#<macro name="([^"]+)">([^<]*)</macro>#s\#@macro/\1\\b\#\2\#g#' > "$sym/macros.sed" || true
  if [ -s "$sym/macros.sed" ]; then
    grep -rlE '@macro/' "$ex"/*/res | xargs sed -i -f "$sym/macros.sed"
    sed -i -E '/<macro name="[^"]*">[^<]*<\/macro>/d' $values
  fi
  # <attr name="android:x"/> in a styleable, x newer than framework-res.apk (e.g. lStar, API 31):
  # declare a local attr "android_x" instead, so that the library's R field Styleable_android_x exists
  aapt dump resources "$fw" | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' |
    sort -u > "$sym/framework-attrs.txt"
  for a in $(grep -ohE '<attr name="android:[A-Za-z0-9_]+"' $values | sed 's/.*android://; s/"//' |
             sort -u | comm -23 - "$sym/framework-attrs.txt"); do
    echo "android-res.sh: android:$a is newer than framework-res.apk; declared as local attr android_$a"
    sed -i -E "s#<attr name=\"android:$a\"[[:space:]]*/>#<attr name=\"android_$a\" format=\"float|integer|boolean|color|dimension|fraction|string|reference\"/>#g" $values
  done
fi

# -S: the app's res first (first one wins), then every library's; --auto-add-overlay merges them
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  --custom-package com.syvetor.drama --extra-packages com.syvetor.basis:com.syvetor.syhsdk \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -J "$gen" --output-text-symbols "$sym" -F "$target/app.ap_"

# Each library gets an R class with its own symbols (its R.txt) and the app's final IDs, as AGP does.
for lib in "${libs[@]}"; do
  set -- $lib
  out=$gen/${1//.//}/R.java; mkdir -p "$(dirname "$out")"
  awk -v pkg="$1" '
    FNR == NR { app[$2 " " $3] = $0; next }
    ($2 " " $3) in app && !seen[$2 " " $3]++ {
      n = split(app[$2 " " $3], f, " "); v = f[4]; for (i = 5; i <= n; i++) v = v " " f[i]
      body[$2] = body[$2] "    public static final " f[1] " " f[3] " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' "$sym/R.txt" "$2" > "$out"
done
# R classes go straight to target/classes (like AGP's R.jar): kotlinc and javac read them there
find "$gen" -name R.java -exec javac -nowarn -encoding UTF-8 --release 8 -d "$target/classes" {} +
# the next build copies the AARs afresh (no stale version left after a version change)
rm -rf "$target/aar"
