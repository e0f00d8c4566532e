#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aar-files by maven-dependency-plugin) and runs
# Debian's aapt to make R and the resource package that Robolectric reads.
# classes.jar of each AAR goes into target/classes (androidx.test's into target/test-classes),
# its res/ is given to aapt, and its manifest package gets an R class (--extra-packages).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/empty-sourcepath $T/generated-sources/r

# R packages the project's code names besides the app's own (the last four: libraries that stand in stubs/). The five packages whose R.java the
# first commit holds (com.calleza.cybersdk, com.renvenix.bluetooth, com.renvenix.diagnosemodule,
# com.renvenix.location, com.zenmeno.core) get none: their ids are pinned in res/values/public.xml.
PACKAGES="com.renvenix.x431.pro3S com.renvenix.general.lib com.renvenix.golomessagemodule com.renvenix.socket abbi.io.abbisdk
  androidx.work com.chad.library com.artifex.mupdflib com.facebook"

res_dirs=()
[ -d src/main/res ] && res_dirs+=(-S src/main/res)
asset_dirs=()
[ -d src/main/assets ] && asset_dirs+=(-A src/main/assets)
for aar in $T/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -e "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest=$T/classes
    case "$name" in androidx.test.*) dest=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]; }
    done
    touch "$dir/.unpacked"
  fi
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PACKAGES="$PACKAGES $pkg"
done

extra=$(echo $PACKAGES | tr ' ' '\n' | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res_dirs[@]}" "${asset_dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
