#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that dependency:copy-dependencies left in
# target/aars (and target/test-aars), puts their classes on the class path, then runs Debian's aapt
# over the app's and the AARs' resources, writing R.java and the .ap_ that Robolectric loads.
set -eu
t=${1:-target}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r

unpack() { # folder of AARs, where their classes go
    for a in $t/$1/*.aar; do
        d=$t/aar/$(basename "$a" .aar)
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d $t/$2; fi
        done
    done
}
unpack aars classes
unpack test-aars test-classes

res=()
pkgs=
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
    "${res[@]}" -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "${pkgs#:}"
