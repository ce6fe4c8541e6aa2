#!/bin/sh
# Called by Maven with the AAR files: puts their classes on the class path and links the
# app's resources with theirs into R and target/app.apk, which Robolectric reads.
set -e
res=""
for aar in "$@"; do
    dir=target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    [ ! -d "$dir/res" ] || res="$res -S $dir/res"
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res \
    -J target/generated-sources/r -F target/app.apk \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/app.apk" \
    "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
