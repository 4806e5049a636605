#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt2 against Debian's framework-res.apk
# (apt-get install aapt android-framework-res unzip); Maven calls it before javac.
# Each AAR that maven-dependency-plugin copied to target/aars is unpacked: its classes go to
# target/classes and its res/ is linked with src/main/res into target/app.apk, which Robolectric
# loads. Every app resource keeps the number that the committed R.java gives it.
set -euo pipefail
out=target/res
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out" target/generated-sources/r
mkdir -p "$out/flat" "$out/aar" target/classes target/generated-sources/r
packages=()
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$out/aar/$name"
    if [ -f "$out/aar/$name/classes.jar" ]; then
        unzip -qo "$out/aar/$name/classes.jar" -d target/classes
    fi
    if [ -d "$out/aar/$name/res" ]; then
        aapt2 compile --dir "$out/aar/$name/res" -o "$out/flat/$name.zip"
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/aar/$name/AndroidManifest.xml")")
    fi
done
aapt2 compile --dir src/main/res -o "$out/app.zip"
# R.java's numbers as aapt2 stable ids, e.g. com.norlevia.flashlight:layout/activity_main = 0x7f0b001d
awk '/static final class/ { type = $5 }
     /static final int/ { sub(";", "", $7); printf "com.norlevia.flashlight:%s/%s = 0x%08x\n", type, $5, $7 }' \
    src/main/java/com/norlevia/flashlight/R.java > "$out/ids.txt"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o target/app.apk -I "$framework" --manifest src/main/AndroidManifest.xml \
    --stable-ids "$out/ids.txt" --emit-ids "$out/linked-ids.txt" \
    --java "$out/r" --extra-packages "$extra" "$out"/flat/*.zip "$out/app.zip"
awk 'NR == FNR { id[$1] = $3; next }
     ($1 in id) && id[$1] != $3 { print "R.java gives " $1 " " id[$1] ", linked " $3; bad = 1 }
     END { exit bad }' "$out/ids.txt" "$out/linked-ids.txt"
# The committed R.java is the app's R; only the libraries' R classes are generated.
rm "$out/r/com/norlevia/flashlight/R.java"
cp -r "$out/r/." target/generated-sources/r/
