#!/usr/bin/env bash
# Android resources + AAR classes for a plain Maven build (no Android SDK, no Gradle).
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies has copied
#   compile/runtime AARs to target/aar-files/main/<repository layout>/...aar
#   Robolectric's test AARs (androidx.test:*) to target/aar-files/test/...
# Needs: bash, unzip (or the JDK's jar), Debian's aapt + android-framework-res (apt-get install aapt android-framework-res).
#
#  1. unzip every AAR to target/aar/<kind>/<repo path>/ and its classes.jar + libs/*.jar into target/classes
#     (test AARs: target/test-classes), once per AAR content (checksum stamp); prune AARs no longer resolved
#  2. rewrite three aapt2-only idioms in the unpacked res/ that aapt 1 rejects (see below)
#  3. aapt package: src/main/res first (and src/main/assets), then every AAR res/ (overlays), R.java for the app package and for
#     every library package that has resources (--extra-packages), and a resources apk (binary resources)
#  4. write com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
set -euo pipefail
: "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${BASEDIR:=$(pwd)}" "${TARGET:=$BASEDIR/target}"
: "${CLASSES:=$TARGET/classes}" "${TEST_CLASSES:=$TARGET/test-classes}"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
APP_RES="$BASEDIR/src/main/res"
APP_ASSETS="$BASEDIR/src/main/assets"
GEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }
[ -f "$MANIFEST" ] || { echo "missing $MANIFEST" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# aapt2-isms that aapt 1 (Debian 1:10.0.0) rejects, rewritten in the unpacked copies:
#  values: <id name="x"/>                          -> <item type="id" name="x"/>  (error: Found tag id where item is expected)
#  values: <attr format="float" name="android:a"/> -> <attr name="android:a"/>   (error: Attribute "android:a" has already been defined)
#  layout/xml: forward reference ="@id/x"          -> ="@+id/x"                  (error: No resource found that matches the given name)
fix_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
}

main_dirs=()
for kind in main test; do
  src="$TARGET/aar-files/$kind"
  if [ "$kind" = main ]; then out="$CLASSES"; else out="$TEST_CLASSES"; fi
  mkdir -p "$TARGET/aar/$kind" "$out"
  current=()
  if [ -d "$src" ]; then
    # androidx/google/others first, old com.android.support last: the first -S wins on duplicate resources
    while IFS= read -r aar; do
      rel="${aar#"$src"/}"; d="$TARGET/aar/$kind/${rel%.aar}"
      sum=$(cksum < "$aar")
      stamp="$out/.aar-$(echo "$rel" | tr '/' '_')"
      if [ "$(cat "$d/.unpacked" 2>/dev/null)" != "$sum" ] || [ ! -f "$stamp" ]; then
        rm -rf "$d"; extract "$aar" "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$out"; done
        fix_res "$d"
        echo "$sum" > "$d/.unpacked"; touch "$stamp"
      fi
      current+=("$d")
    done < <(find "$src" -name '*.aar' | sort | awk '/\/com\/android\/support\//{l=l $0 "\n"; next} {print} END{printf "%s", l}')
  fi
  # prune AARs unpacked by an earlier build but no longer resolved (else their res would still be overlaid)
  while IFS= read -r st; do
    d=$(dirname "$st"); keep=0
    for c in "${current[@]+"${current[@]}"}"; do [ "$c" = "$d" ] && keep=1 && break; done
    [ $keep = 1 ] || { echo "pruning stale $d (run mvn clean to drop its classes too)"; rm -rf "$d"; }
  done < <(find "$TARGET/aar/$kind" -name .unpacked)
  [ "$kind" = main ] && main_dirs=("${current[@]+"${current[@]}"}")
done

args=()
[ -d "$APP_RES" ] && args+=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && args+=(-A "$APP_ASSETS")
pkgs=()
for d in "${main_dirs[@]+"${main_dirs[@]}"}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n1)
  # a library needs its own R class if it has any resource (non-empty R.txt)
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]+"${pkgs[@]}"}" | sed '/^$/d' | sort -u | paste -sd: -)
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

rm -rf "$GEN"; mkdir -p "$GEN"
echo "aapt: ${#args[@]} -S args / extra packages: $extra"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$APK"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
