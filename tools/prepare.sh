#!/usr/bin/env bash
# Runs at generate-sources (pom.xml). Maven puts no AAR on a class path and builds no Android
# resources, so this script:
#  1. links the sources that are in the build (src/main/java and stubs/, less the files that
#     build-excludes.txt names) into target/main-src, which both compilers read;
#  2. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
#     target/test-classes), keeping each jar's META-INF/*.kotlin_module under a name of its own;
#  3. runs aapt over src/main/res and the AARs' resources: an R class for every library package in
#     target/main-src (the app's own R.java ships with fixed ids, pinned in
#     res/values/public.xml, so aapt's copy of it is dropped) and the resource apk;
#  4. writes the test config that tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources in the build
rm -rf $T/main-src && mkdir -p $T/main-src
for root in src/main/java stubs; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') |
    awk 'NR == FNR { sub(/[ \t]+$/, ""); if ($0 != "" && $0 !~ /^#/) ex[$0] = 1; next }
         { p = $0; while (p != "") { if (p in ex) next; if (p !~ /\//) break; sub(/\/[^\/]*$/, "", p) } print }' \
      build-excludes.txt - |
    while read -r f; do
      mkdir -p "$T/main-src/$(dirname "$f")"
      ln -s "$PWD/$root/$f" "$T/main-src/$f"
    done
done

# 2. AAR classes
unpack() { # aar, classes dir, res dir
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar)
  tmp=$T/aar/x/$name
  if [ ! -f "$tmp/.done" ]; then
    rm -rf "$tmp" && mkdir -p "$tmp" && unzip -qo "$aar" -d "$tmp"
    touch "$tmp/.done"
  fi
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' -d "$out"
    mkdir -p "$out/META-INF"
    for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
      unzip -p "$jar" "$m" > "$out/META-INF/$name-$(basename "$jar" .jar)-$(basename "$m")"
    done
  done
}
mkdir -p $T/classes $T/test-classes
stamp=$T/aar/unpacked.stamp
if [ ! -f $stamp ] || [ pom.xml -nt $stamp ] || [ ! -d $T/classes/androidx ]; then
  for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
  for aar in $T/aar/all/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
  done
  touch $stamp
fi

# 3. resources
res_args=() packages=()
for aar in $T/aar/main/*.aar; do
  name=$(basename "$aar" .aar) x=$T/aar/x/$name
  pkg=$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    r=$T/aar/res/$name
    if [ ! -d "$r" ]; then
      # framework-res here is API 29: drop attributes it lacks, and write <id name> as an item.
      mkdir -p "$r" && cp -r "$x/res/." "$r/"
      find "$r" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    fi
    res_args+=(-S "$r")
  fi
done
# co.garrebex.mladkit: the ads kit reads its layout through an R of its own package
extra=$(printf '%s\n' "${packages[@]}" co.garrebex.mladkit | sort -u | grep -vx 'co.garrebex.remote.sony' | paste -sd: -)
rm -f $T/main-src/co/garrebex/remote/sony/R.java
# attributes newer than the framework-res that aapt reads (API 29) are left out of its copy
mkdir -p $T/aapt && sed -e '/android:dataExtractionRules=/d' -e '/android:localeConfig=/d' src/main/AndroidManifest.xml > $T/aapt/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $T/aapt/AndroidManifest.xml -I $FRAMEWORK -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) --extra-packages "$extra" \
  -J $T/main-src -F $T/resources.ap_ > $T/aapt.log
rm -f $T/main-src/co/garrebex/remote/sony/R.java && ln -s "$PWD/src/main/java/co/garrebex/remote/sony/R.java" $T/main-src/co/garrebex/remote/sony/R.java

# 4. Robolectric's view of the app
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=co.garrebex.remote.sony
EOF
