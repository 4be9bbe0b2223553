#!/usr/bin/env bash
# Prepares what Maven alone cannot do for an Android (AAR) project. Idempotent; run from anywhere
# before `mvn test`. Needs: mvn, unzip, zip, aapt (apt-get install aapt android-framework-res).
#  1. For every AAR in the test dependency graph whose G:A:V has no .jar, puts the AAR's
#     classes.jar (+ libs/*.jar) into the local repository as G:A:V.jar (Maven then finds it).
#  2. Links src/main/res + every AAR's res/ with aapt into target/android/resources.ap_,
#     writes R.java for the app and each library package into target/generated-sources/r, and
#     com/android/tools/test_config.properties (read by Robolectric) into target/generated-test-resources.
#     The apk's manifest is the app's merged with the AARs' ones (tools/merge-manifest.py).
set -euo pipefail
cd "$(dirname "$0")/.."
PROJ=$PWD
OUT=$PROJ/target/android
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MVN=(mvn -B -q -Dstyle.color=never)
mkdir -p "$OUT"
quiet() { "$@" > "$OUT/mvn.log" 2>&1 || { cat "$OUT/mvn.log"; return 1; }; }  # Maven -q still prints colour resets

# ---- 1. classes ----------------------------------------------------------------------------------
REPO=${M2_REPO:-$("${MVN[@]}" org.apache.maven.plugins:maven-help-plugin:3.5.2:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null | sed "s/\x1b\[[0-9;]*m//g")}
[[ -d $REPO ]] || { echo "cannot find the local repository ($REPO)"; exit 1; }
# dependency:tree (plugin 3.x) only collects POMs, so it works while AAR jars are still missing.
quiet "${MVN[@]}" dependency:tree -Dscope=test -DoutputFile="$OUT/tree.txt" -DoutputType=text
grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:(jar|aar):([A-Za-z0-9_.-]+:)?[A-Za-z0-9_.-]+:(compile|provided|runtime|test|system)' \
  "$OUT/tree.txt" | sort -u > "$OUT/nodes.txt"

path_of() { # g a v ext -> file in local repo
  echo "$REPO/${1//.//}/$2/$3/$2-$3.$4"
}
: > "$OUT/aars.txt"
while IFS=: read -r g a t v s x; do
  [[ -n $x ]] && continue   # G:A:type:classifier:V:scope - a classified artifact is never the AAR itself
  pom=$(path_of "$g" "$a" "$v" pom)
  if [[ $t == aar ]] || grep -q '<packaging>aar</packaging>' "$pom" 2>/dev/null; then
    echo "$g:$a:$v" >> "$OUT/aars.txt"
  fi
done < "$OUT/nodes.txt"

# Download the .aar of every AAR node that is not here yet, in one Maven run, outside this project
# (so that .mvn/ here, which maps type aar to a jar, does not apply).
missing=()
while IFS=: read -r g a v; do [[ -f $(path_of "$g" "$a" "$v" aar) ]] || missing+=("$g:$a:$v"); done < "$OUT/aars.txt"
if ((${#missing[@]})); then
  tmp=$(mktemp -d)
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version><dependencies>'
    for c in "${missing[@]}"; do IFS=: read -r g a v <<< "$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies><build><plugins><plugin><groupId>org.apache.maven.plugins</groupId><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version></plugin></plugins></build></project>'
  } > "$tmp/pom.xml"
  (cd "$tmp" && quiet mvn -B -q -Dmaven.repo.local="$REPO" dependency:resolve) || { echo "AAR download failed: $tmp/pom.xml"; exit 1; }
  rm -rf "$tmp"
fi

# Jars Maven could fetch itself (the KMP root artifacts have a real, metadata-only jar) are left alone:
# try to resolve first; what still has no jar afterwards is made from the AAR.
"${MVN[@]}" dependency:resolve -Dscope=test >/dev/null 2>&1 || true
made=0
while IFS=: read -r g a v; do
  jar=$(path_of "$g" "$a" "$v" jar); aar=$(path_of "$g" "$a" "$v" aar)
  [[ -f $jar ]] && continue
  w=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$w" 2>/dev/null || true
  mkdir -p "$w/x"
  [[ -f $w/classes.jar ]] && unzip -q -o "$w/classes.jar" -d "$w/x"
  for l in "$w"/libs/*.jar; do [[ -f $l ]] && unzip -q -o "$l" -d "$w/x"; done
  mkdir -p "$w/x/META-INF"; [[ -f $w/x/META-INF/MANIFEST.MF ]] || printf 'Manifest-Version: 1.0\n' > "$w/x/META-INF/MANIFEST.MF"
  (cd "$w/x" && zip -q -r -X "$jar.tmp" .) && mv "$jar.tmp" "$jar"
  rm -rf "$w"; made=$((made+1))
done < "$OUT/aars.txt"
echo "android-prep: $(wc -l < "$OUT/aars.txt") AARs in the graph, $made jars made from AARs"

# ---- 2. resources ---------------------------------------------------------------------------------
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res"; exit 1; }
RES=$OUT/aar-res; rm -rf "$RES"; mkdir -p "$RES"
# packages whose R.java is given as source must not be generated again
given=$({ grep -rls --include=R.java '^public final class R' src/main/java 2>/dev/null || true; } | xargs -r grep -h '^package ' | sed 's/package \(.*\);/\1/' | sort -u)
app_pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
pkgs=(); resargs=()
while IFS=: read -r g a v; do
  aar=$(path_of "$g" "$a" "$v" aar); d=$RES/$g-$a-$v
  mkdir -p "$d"; unzip -q -o "$aar" 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  # an R class only for the packages whose classes use one (like AGP's per-library R)
  if [[ -n $p && $p != "$app_pkg" ]] && ! grep -qx "$p" <<< "$given" \
     && (( $(unzip -p "$(path_of "$g" "$a" "$v" jar)" 2>/dev/null | grep -acF "${p//.//}/R\$") > 0 )); then pkgs+=("$p"); fi
  if [[ -d $d/res ]] && [[ -n $(ls -A "$d/res") ]]; then
    # aapt1 fixes: framework-res.apk from Debian is API 29, so drop the res dirs for API 30+
    # (e.g. values-v31) and the attribute android:lStar (API 31) that core uses in its base values;
    # and write aapt2's <id name="x"/> the aapt1 way
    for x in "$d"/res/*; do if [[ $x =~ -v(3[0-9]|[4-9][0-9])(-|$) ]]; then rm -rf "$x"; fi; done
    { grep -rlE 'android:lStar|<id name=' "$d/res" || true; } | xargs -r sed -i -E \
      '/<attr name="android:lStar"[^>]*\/>/d; s/ android:lStar="[^"]*"//g; s/<id name="([^"]*)"[[:space:]]*\/>/<item name="\1" type="id"\/>/g'
    resargs+=(-S "$d/res")
  fi
done < "$OUT/aars.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
GEN=$PROJ/target/generated-sources/r; rm -rf "$GEN" "$OUT/r"; mkdir -p "$GEN" "$OUT/r"
# The apk gets the manifest the way a device does: merged with the AARs' manifests (Robolectric
# reads it from the apk). aapt1 links against API 29, so the API 31 attribute dataExtractionRules goes.
python3 tools/merge-manifest.py src/main/AndroidManifest.xml "$OUT/merged.xml" "$RES"/*/AndroidManifest.xml
sed -E 's/ android:dataExtractionRules="[^"]*"//' "$OUT/merged.xml" > "$OUT/AndroidManifest.xml"
# app resources first: with --auto-add-overlay the later -S dirs only add what is not there yet
aapt package -f -m --auto-add-overlay --non-constant-id -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S src/main/res "${resargs[@]}" ${extra:+--extra-packages "$extra"} $( [[ -d src/main/assets ]] && echo -A src/main/assets ) \
  -J "$OUT/r" -F "$OUT/resources.ap_"
# the app's R and the library R classes
(cd "$OUT/r" && find . -name R.java | while read -r f; do
  mkdir -p "$GEN/$(dirname "$f")"; cp "$f" "$GEN/$f"; done)
CFG=$PROJ/target/generated-test-resources/com/android/tools; mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$OUT/AndroidManifest.xml
android_custom_package=$app_pkg
EOF
echo "android-prep: linked $(( ${#resargs[@]} / 2 )) AAR res dirs, R for $(tr ':' '\n' <<< "$extra" | wc -l) library packages"
