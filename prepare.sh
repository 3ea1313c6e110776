#!/usr/bin/env bash
# Unpacks the AARs: their classes into one jar for the class path, their resources into the aapt run
# that makes R (for the app, attoutils and every library package) and the resource package Robolectric loads.
set -e
T=target; rm -rf $T/aar-x $T/aar-cls $T/generated-sources/r
mkdir -p $T/aar-x $T/aar-cls $T/generated-sources/r $T/test-classes/com/android/tools
S=(-S src/main/res); P=(com.renvefen.montana.attoutils)
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aar-cls -x 'META-INF/MANIFEST.MF' 2>/dev/null; done
  # aapt reads ids only in the <item type="id"> form
  [ -d $d/res ] && { sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' $d/res/values*/*.xml 2>/dev/null || true; S+=(-S $d/res); }
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
(cd $T/aar-cls && jar cf ../aar-classes.jar .)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages $(IFS=:; echo "${P[*]}")
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renvefen.montana.parentconnect
P
