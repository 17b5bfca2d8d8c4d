/*
 * Prepares the project for JVM tests in one pass over the target folder. The main AAR loop unpacks
 * jars, extracts res, and fills libRes and packages. The test AAR loop only unpacks jars. One aapt
 * call then reads libRes and packages to build the R.java files and the resource apk. Last, the
 * properties file is written. A nonzero aapt exit throws before that file is written, so an
 * earlier properties file stays in place.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec, generate-sources): java build/AndroidPrep.java <basedir> <target> <framework-res.apk>.
 * Unpacks the classes of each AAR that Maven copied to target/aars (main into target/classes, test-only ones into
 * target/test-classes), runs aapt over the app's res, stubs/res and the AARs' res (R.java for the app and for every
 * library package with resources, plus the resource apk), and writes Robolectric's test_config.properties.
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        // args[0] is the project base and args[1] the output folder; both are made absolute so the
        // paths given to aapt and written to the properties file do not depend on the current
        // directory.
        Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path aars = target.resolve("aars"), resOut = target.resolve("aar-res"), rSrc = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_"), manifest = base.resolve("src/main/AndroidManifest.xml");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        Files.createDirectories(rSrc);

        // library res folders with their R.txt symbol counts, so the fullest goes first
        Map<Path, Integer> libRes = new HashMap<>();
        // A TreeSet keeps package names sorted and unique, so two libraries declaring the same
        // package add it once and --extra-packages comes out in the same order every run.
        Set<String> packages = new TreeSet<>();
        for (Path aar : list(aars.resolve("main"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resDir = resOut.resolve(name);
            // Cleared before extracting, so resource files that an updated AAR no longer contains
            // do not survive from an earlier run.
            deleteTree(resDir);
            String pkg = null;
            int symbols = 0;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // Jars from every main AAR share target/classes; an existing path is replaced,
                    // and since AARs come in sorted name order the later name wins.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        // The entry keeps its res/ prefix, so files land in resDir/res, the folder
                        // tested and registered below.
                        copy(zip.getInputStream(e), resDir.resolve(n));
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        // split drops trailing empty strings, so a final newline adds no line,
                        // while an empty R.txt still counts 1.
                        symbols = read(zip.getInputStream(e)).split("\n").length;
                    }
                }
            }
            // A library joins the aapt run only with more than one symbol line, an extracted res
            // folder and a known package; otherwise its res stays extracted but unused.
            if (symbols > 1 && Files.isDirectory(resDir.resolve("res")) && pkg != null) {
                libRes.put(resDir.resolve("res"), symbols);
                packages.add(pkg);
            }
        }
        for (Path aar : list(aars.resolve("test"))) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), testClasses);
                    }
                }
            }
        }

        // -m creates package folders under the -J output, -I takes the framework resources from
        // args[2], and --auto-add-overlay lets later -S folders add resources the earlier ones
        // lack; aapt gives the first matching -S folder precedence, so the app's own res comes
        // first.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", args[2], "-J", rSrc.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        Path stubRes = base.resolve("stubs/res");
        if (Files.isDirectory(stubRes)) {
            cmd.add("-S");
            cmd.add(stubRes.toString());
            // stand-in libraries that read their own R name their packages in stubs/res-packages.txt
            Path stubPackages = stubRes.resolveSibling("res-packages.txt");
            if (Files.exists(stubPackages)) {
                for (String p : Files.readAllLines(stubPackages)) if (!p.trim().isEmpty()) packages.add(p.trim());
            }
        }
        // Largest symbol count first: libraries with 300 and 40 lines are added in that order;
        // equal counts keep the HashMap's iteration order.
        libRes.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            cmd.add("-S");
            cmd.add(e.getKey().toString());
        });
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + apk,
                "android_custom_package=com.welnero.edu.cctvopenclass"), StandardCharsets.UTF_8);
    }

    static List<Path> list(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        // A missing folder gives an empty list, so a project without test AARs needs no aars/test
        // folder.
        if (!Files.isDirectory(dir)) return out;
        try (DirectoryStream<Path> s = Files.newDirectoryStream(dir, "*.aar")) {
            for (Path p : s) out.add(p);
        }
        Collections.sort(out);
        return out;
    }

    static void unjar(InputStream in, Path into) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Skipping META-INF keeps manifests and signature files of different jars from
            // overwriting one another in the shared output folder.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            // Files.copy reads the ZipInputStream only to the end of the current entry and does
            // not close it, so the loop can go on to the next entry.
            copy(jar, into.resolve(e.getName()));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each child before its parent, so a directory is already
            // empty when its turn comes.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
