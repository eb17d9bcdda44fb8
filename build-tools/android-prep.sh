#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (see pom.xml).
# Inputs (copied there by maven-dependency-plugin copy-dependencies):
#   target/aar-files/main/*.aar   AARs of compile scope
#   target/aar-files/test/*.aar   AARs of test scope only
#   target/android-fw/{AndroidManifest.xml,resources.arsc}  from android-all 14
# Outputs:
#   target/classes, target/test-classes   AAR classes.jar (+ libs/*.jar) unpacked
#   target/generated-sources/r-app        <app package>/R.java  (kotlinc + javac)
#   target/generated-sources/r-libs       R.java of every library package (javac only)
#   target/android/resources.ap_          binary resources for Robolectric
#   target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
command -v aapt >/dev/null || { echo "android-prep: aapt not found; run: apt-get install -y aapt" >&2; exit 1; }
BASE=$1            # ${project.basedir}
T=$2               # ${project.build.directory}
APP_PACKAGE=$3     # e.g. com.example.app
EXTRA_PACKAGES=${4:-}  # packages (comma-separated) whose R the sources import besides the app's
AAR=$T/aar
FW=$T/android-fw
GEN_APP=$T/generated-sources/r-app
GEN_LIBS=$T/generated-sources/r-libs
OUT=$T/android
mkdir -p "$T/classes" "$T/test-classes" "$OUT"
rm -rf "$GEN_APP" "$GEN_LIBS" "$OUT/gen"
mkdir -p "$GEN_APP" "$GEN_LIBS"

# Unzip every .aar into target/aar/{main,test}/<artifactId-version>/
for scope in main test; do
  rm -rf "$AAR/$scope"; mkdir -p "$AAR/$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$AAR/$scope/$n"
  done
done

# aapt 1 does not accept two AAPT2-isms found in AAR resources: the <id name=".."/> shorthand,
# and a format on a framework attr inside declare-styleable (constraintlayout 2.x).
find "$AAR" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +

unpack_classes() { # $1 = aar dir root, $2 = destination
  local d j
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'; fi
    for j in "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; fi
    done
  done
}
unpack_classes "$AAR/main" "$T/classes"
unpack_classes "$AAR/test" "$T/test-classes"

# aapt (Debian's, API 29) cannot read API 35's resources.arsc, but API 34's (android-all 14) works.
(cd "$FW" && rm -f framework-res.apk && zip -q -0 framework-res.apk AndroidManifest.xml resources.arsc)

res_args=(-S "$BASE/src/main/res")
if [ -d "$BASE/stubs/res" ]; then res_args+=(-S "$BASE/stubs/res"); fi
pkgs=()
for d in "$AAR"/main/*/ "$AAR"/test/*/; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    if [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ]; then pkgs+=("$p"); fi
  fi
done
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args=(-A "$BASE/src/main/assets"); fi

mkdir -p "$OUT/gen"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FW/framework-res.apk" \
  -J "$OUT/gen" \
  -F "$OUT/resources.ap_"

# The app's R (all resources of app + libraries, one ID space). Its nested classes are made non-final
# so that each library's R can simply extend them: the library bytecode's getstatic
# androidx/core/R$id.foo resolves through the superclass (JVM field resolution), so 70-odd full
# copies of R (what aapt --extra-packages would write, ~100 MB of source) are not needed.
app_dir=${APP_PACKAGE//.//}
mkdir -p "$GEN_APP/$app_dir"
sed 's/public static final class /public static class /' "$OUT/gen/$app_dir/R.java" > "$GEN_APP/$app_dir/R.java"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$GEN_APP/$app_dir/R.java")
for p in $(printf '%s\n' "${pkgs[@]}" ${EXTRA_PACKAGES//,/ } | sort -u); do
  mkdir -p "$GEN_LIBS/${p//.//}"
  {
    echo "package $p;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP_PACKAGE.R.$t {}"; done
    echo "}"
  } > "$GEN_LIBS/${p//.//}/R.java"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-prep: $(( ${#res_args[@]} / 2 )) res dirs, $(( ${#pkgs[@]} )) library packages"
