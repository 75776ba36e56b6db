#!/usr/bin/env bash
# From the pom, with every AAR: unpacks them, classes into target/classes; aapt makes R for the app and each AAR.
set -e
mkdir -p target/classes target/generated-sources/r target/aar
res=() pkgs=()
for aar in "$@"; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    # androidx.core and the support library clash: aapt gets neither's res
    case "$pkg" in androidx.core|android.support.*) continue ;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/umgrit.apk
