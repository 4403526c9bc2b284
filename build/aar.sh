# Unpacks the androidx AARs that Maven copied to target/aar (and target/aar-test), then links the
# resources with Debian's aapt: R.java for the app and each library, and the resource package that
# Robolectric reads through test_config.properties.
set -e
cd target
mkdir -p classes test-classes/com/android/tools aars assets generated-sources/r
res=() pkgs=()
for aar in aar-test/*.aar; do
  name=$(basename "$aar" .aar) dest=test-classes
  [ -e "aar/$name.aar" ] && dest=classes
  rm -rf "aars/$name" && unzip -qo "$aar" -d "aars/$name"
  [ -f "aars/$name/classes.jar" ] && unzip -qo "aars/$name/classes.jar" -d $dest
  if [ $dest = classes ] && [ -d "aars/$name/res" ]; then
    sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' $(find "aars/$name/res" -name '*.xml')
    res+=(-S "aars/$name/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aars/$name/AndroidManifest.xml" | head -1))
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$PWD/assets
android_custom_package=com.pelravo.disciple
PROPS
