/*
 * Prepares the Android side of a plain JVM test build. The jars inside every AAR in target/aars
 * are unpacked into one shared classes tree, and only AARs named with the x. prefix also give
 * their resources. aapt then compiles the manifest and all resource folders into R sources and a
 * resource package. Last comes the properties file Robolectric reads. Paths under src/main are
 * relative, so it has to run with the project root as the working directory.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin): unpacks the classes of every AAR that
 * maven-dependency-plugin copied into target/aars, makes R with Debian's aapt and writes
 * Robolectric's test config. Argument: the target directory.
 */
public class Android {
    /**
     * Passed to aapt with -I so that android: references in the resources resolve against the
     * framework's resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path aarRes = target.resolve("aar-res");
        // The -S folders added later are overlays, and --auto-add-overlay lets them add resources
        // that the project's own res folder lacks instead of failing.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(target.resolve("aars"), "*.aar")) {
            for (Path aar : aars) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        String name = entry.getName();
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            // All AARs unpack into the same tree, so a class found in two of them
                            // keeps whichever copy is written last, in directory-listing order.
                            unzipClasses(zip.getInputStream(entry), classes);
                        }
                    }
                    // Only AndPermission's resources are merged: its code reads its own R.
                    if (aar.getFileName().toString().startsWith("x.")) {
                        Path res = aarRes.resolve("x");
                        for (ZipEntry entry : Collections.list(zip.entries())) {
                            if (entry.getName().startsWith("res/") && !entry.isDirectory()) {
                                Path out = res.resolve(entry.getName());
                                Files.createDirectories(out.getParent());
                                Files.copy(zip.getInputStream(entry), out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                        // Entries keep their res/ prefix under aar-res/x, hence the extra res
                        // segment; --extra-packages makes aapt also write an R class in the
                        // library's own package.
                        aapt.addAll(List.of("-S", res.resolve("res").toString(), "--extra-packages", "com.yanzhenjie.permission"));
                    }
                }
            }
        }
        Path gen = target.resolve("generated-sources/r");
        // Cleared first so that R files from an earlier run cannot linger in the generated
        // sources.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_").toAbsolutePath();
        aapt.addAll(List.of("-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString()));
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + aapt);
        }
        // Robolectric looks for com/android/tools/test_config.properties on the test classpath;
        // these keys point it at the manifest, the compiled resource package and the R package.
        Path config = Files.createDirectories(target.resolve("test-classes/com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=com.jalnetro.plugins.original\n");
    }

    static void unzipClasses(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            String name = entry.getName();
            // Manifests and signatures under META-INF and module descriptors are skipped, so the
            // merged folder stays a plain classpath directory.
            if (entry.isDirectory() || name.startsWith("META-INF/") || name.endsWith("module-info.class")) {
                continue;
            }
            Path out = classes.resolve(name);
            Files.createDirectories(out.getParent());
            // Copies only the current entry, because ZipInputStream reads only until that entry
            // ends.
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (var paths = Files.walk(dir)) {
                // Reverse order puts each path after its children, so files are deleted before the
                // folders that hold them.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
