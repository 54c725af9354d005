#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (compile) and target/test-aars (test only):
# their classes go to target/classes or target/test-classes, their res/ to aapt, which writes R
# for the app and each library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"

unpack() { # aar dest-classes
  local aar=$1 out=$2 name
  name=$(basename "$aar" .aar)
  rm -rf "$T/aar/$name"; mkdir -p "$T/aar/$name"
  unzip -qo "$aar" -d "$T/aar/$name"
  for jar in "$T/aar/$name/classes.jar" "$T/aar/$name"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]; }
  done
  return 0
}

for aar in "$T"/aars/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# Library packages whose R the first commit holds itself: aapt must not write those.
own_r="com.alibaba.android.vlayout com.evrozo.sample.common"
res_args=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case " $own_r " in *" $pkg "*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res"); pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
