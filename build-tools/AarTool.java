// Build tool for the Maven build, which has no Android Gradle plugin: it merges the classes of the AARs
// that Maven resolves, and runs Debian's aapt over the app's resources and the AARs' resources to make
// R classes and the resource table that Robolectric loads. JDK only: run as `java AarTool.java MODE ...`.
//
//   classes   <aar-dir> <out.jar>      every classes.jar and libs/*.jar of the AARs under aar-dir, in one jar
//   resources key=value ...            manifest merge, aapt, R classes, Robolectric's test_config.properties
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The classes mode needs only findAars. The resources mode runs its stages in order, because each
 * one reads what the one before wrote: unpack and stage, merge manifests, aapt, navigation patch,
 * library R classes, then the Robolectric properties.
 */
public class AarTool {
    /**
     * Manifest attributes are read by this URI through getAttributeNS, so android:name matches
     * whatever prefix a manifest binds; this relies on the namespace-aware parser from
     * parseString.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * The first argument picks the mode; with no argument, or an unknown one, it prints usage and
     * exits with status 2.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("classes")) {
            classes(Path.of(args[1]), Path.of(args[2]));
        } else if (args.length > 0 && args[0].equals("resources")) {
            Map<String, String> o = new HashMap<>();
            for (int i = 1; i < args.length; i++) {
                int eq = args[i].indexOf('=');
                // Split at the first '=', so a value may itself hold '=', and a repeated key keeps
                // its last value; minSdk=24 gives key minSdk and value 24.
                o.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
            resources(o);
        } else {
            System.err.println("usage: AarTool classes <aar-dir> <out.jar> | resources key=value...");
            System.exit(2);
        }
    }

    // ---------------------------------------------------------------- AARs

    record Aar(Path file, String group, String artifact, String version) {
        /**
         * The version is left out, so POM dependencies match by group and artifact alone; two
         * versions of one artifact share a key, and the later one in the list replaces the earlier
         * in byKey.
         */
        String key() { return group + ":" + artifact; }
        Path dir(Path root) { return root.resolve(group).resolve(artifact).resolve(version); }
    }

    /**
     * Expects root/group path/artifact/version/file.aar:
     * root/androidx/core/core/1.9.0/core-1.9.0.aar gives group androidx.core, artifact core,
     * version 1.9.0. A missing root gives an empty list. Sorting by path fixes the order, and with
     * it which duplicate wins in classes.
     */
    static List<Aar> findAars(Path root) throws IOException {
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().map(p -> {
                Path v = p.getParent(), a = v.getParent(), g = a.getParent();
                String group = root.relativize(g).toString().replace(File.separatorChar, '.');
                return new Aar(p, group, a.getFileName().toString(), v.getFileName().toString());
            }).collect(Collectors.toList());
        }
    }

    /**
     * AARs are handled in findAars order; when two inner jars hold the same entry name, the first
     * copy written is kept.
     */
    static void classes(Path aarRoot, Path outJar) throws IOException {
        Set<String> seen = new HashSet<>();
        Files.createDirectories(outJar.toAbsolutePath().getParent());
        List<Aar> aars = findAars(aarRoot);
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(outJar)))) {
            for (Aar aar : aars) {
                try (ZipFile zip = new ZipFile(aar.file().toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (!n.equals("classes.jar") && !(n.startsWith("libs/") && n.endsWith(".jar"))) continue;
                        // The inner jar is a zip nested in the AAR, so it can only be read as a
                        // stream over the outer entry.
                        try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                                String name = c.getName();
                                // Manifests, module-info and signature files describe one single
                                // jar, so none of them is carried into the merged jar.
                                if (c.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.equals("module-info.class")
                                        || name.matches("META-INF/[^/]*\\.(SF|RSA|DSA)")) continue;
                                // Second and later copies are renamed: META-INF/foo.kotlin_module
                                // from artifact bar becomes META-INF/foo_bar.kotlin_module, which
                                // the seen check below then accepts.
                                if (name.endsWith(".kotlin_module") && seen.contains(name)) {
                                    // each library's Kotlin module file must survive the merge
                                    name = name.replace(".kotlin_module", "_" + aar.artifact() + ".kotlin_module");
                                }
                                // ZipOutputStream throws on a duplicate entry name, so a name
                                // already written is skipped here.
                                if (!seen.add(name)) continue;
                                out.putNextEntry(new ZipEntry(name));
                                in.transferTo(out);
                                out.closeEntry();
                            }
                        }
                    }
                }
            }
        }
        // seen holds exactly the names written, renamed module files included, so its size is the
        // jar's entry count.
        System.out.println("AarTool: " + aars.size() + " AARs, " + seen.size() + " entries -> " + outJar);
    }

    /** Dependents before their dependencies, as aapt gives the first -S that holds a resource precedence. */
    static List<Aar> dependentsFirst(List<Aar> aars) throws Exception {
        // byKey keeps input order for the traversal roots, so unrelated AARs come out in reverse:
        // A then B, with no link between them, gives B then A.
        Map<String, Aar> byKey = new LinkedHashMap<>();
        for (Aar a : aars) byKey.put(a.key(), a);
        Map<String, List<String>> deps = new HashMap<>();
        for (Aar a : aars) {
            List<String> d = new ArrayList<>();
            // The POM is expected beside the AAR as artifact-version.pom; without it the AAR has
            // no known dependencies.
            Path pom = a.file().resolveSibling(a.artifact() + "-" + a.version() + ".pom");
            if (Files.exists(pom)) {
                Document doc = parse(pom);
                NodeList list = doc.getElementsByTagName("dependency");
                for (int i = 0; i < list.getLength(); i++) {
                    Element dep = (Element) list.item(i);
                    // Only direct children of a dependencies element count. Those under
                    // dependencyManagement are left out, since that section lists versions, not
                    // dependencies.
                    if (!"dependencies".equals(dep.getParentNode().getNodeName())
                            || "dependencyManagement".equals(dep.getParentNode().getParentNode().getNodeName())) continue;
                    // Only these two groupId properties are filled in; a missing groupId gives an
                    // empty group, and that key matches no AAR.
                    String g = text(dep, "groupId").replace("${project.groupId}", a.group()).replace("${pom.groupId}", a.group());
                    // Keys for artifacts that are not AARs here, such as plain jars, are kept and
                    // then ignored by visit.
                    d.add(g + ":" + text(dep, "artifactId"));
                }
            }
            deps.put(a.key(), d);
        }
        List<Aar> order = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (String k : byKey.keySet()) visit(k, byKey, deps, done, order);
        // visit adds each AAR after its dependencies, so reversing puts dependents first, their -S
        // comes earlier and their resources win.
        Collections.reverse(order);
        return order;
    }

    static void visit(String k, Map<String, Aar> byKey, Map<String, List<String>> deps, Set<String> done, List<Aar> order) {
        // done is marked before recursing, so a cycle ends and each AAR is added once; keys
        // outside byKey are skipped. With A depending on B, visit(A) adds B, then A.
        if (!byKey.containsKey(k) || !done.add(k)) return;
        for (String d : deps.get(k)) visit(d, byKey, deps, done, order);
        order.add(byKey.get(k));
    }

    /**
     * Takes the trimmed text of the first descendant with that tag in document order, or an empty
     * string if there is none.
     */
    static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    static void unzipTo(Path zipFile, Path dir, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path to = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir, for example through '..', is not
                // written.
                if (!to.startsWith(dir)) continue;
                Files.createDirectories(to.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    // A later copy overwrites an earlier one, which decides the winner when
                    // several AARs extract assets into the same directory.
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---------------------------------------------------------------- resources

    static void resources(Map<String, String> o) throws Exception {
        // Required keys: out, gen, manifest, res, package, aars and framework. Optional keys:
        // extraPackages, aapt, minSdk and testConfig.
        Path out = Path.of(o.get("out")).toAbsolutePath();
        Path gen = Path.of(o.get("gen")).toAbsolutePath();
        Path appManifest = Path.of(o.get("manifest")).toAbsolutePath();
        Path appRes = Path.of(o.get("res")).toAbsolutePath();
        String pkg = o.get("package");
        List<String> extraPackages = o.getOrDefault("extraPackages", "").isEmpty()
                ? List.of() : List.of(o.get("extraPackages").split(":"));
        // Both trees are emptied first, so resources, R classes or assets from an earlier run
        // cannot remain.
        deleteTree(out);
        deleteTree(gen);
        Files.createDirectories(out);
        Files.createDirectories(gen);

        List<Aar> aars = new ArrayList<>();
        // aars is a comma-separated list of repository roots. Their AARs are ordered together, so
        // a dependency found under one root can place an AAR from another.
        for (String d : o.get("aars").split(",")) aars.addAll(findAars(Path.of(d)));
        aars = dependentsFirst(aars);

        // unpack and stage
        Path unpacked = out.resolve("aar");
        // This list's order is the -S order: the app's staged res comes first, then each AAR's,
        // dependents before dependencies.
        List<Path> resDirs = new ArrayList<>();
        List<Document> libManifests = new ArrayList<>();
        Map<String, Path> libRTxt = new LinkedHashMap<>(); // package -> R.txt (several AARs may share one)
        // Keyed by the package in each AAR's manifest; AARs that share a package have their R.txt
        // files merged into one R class.
        Map<String, List<Path>> rTxtsByPackage = new LinkedHashMap<>();
        Path stagedApp = out.resolve("res");
        // Sorted names of the app's navigation graphs. Library res is staged with null here, so
        // only the app's graphs are collected.
        Set<String> navigations = new TreeSet<>();
        Files.createDirectories(stagedApp);
        if (Files.isDirectory(appRes)) stage(appRes, stagedApp, navigations);
        // Added even when the app has no res dir, so it stays the first -S.
        resDirs.add(stagedApp);
        for (Aar aar : aars) {
            Path dir = aar.dir(unpacked);
            // Each AAR unpacks to unpacked/group/artifact/version, so one AAR cannot overwrite
            // another's res, manifest or R.txt.
            unzipTo(aar.file(), dir, n -> n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"));
            // They land under out/assets, which becomes aapt's -A below.
            unzipTo(aar.file(), out, n -> n.startsWith("assets/")); // libraries' assets (phone-number metadata) merged
            Path manifest = dir.resolve("AndroidManifest.xml");
            // R.txt is used only with a manifest, because the manifest's package attribute names
            // the R class it feeds.
            if (Files.exists(manifest)) {
                Document m = parse(manifest);
                libManifests.add(m);
                Path rtxt = dir.resolve("R.txt");
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    rTxtsByPackage.computeIfAbsent(m.getDocumentElement().getAttribute("package"), k -> new ArrayList<>()).add(rtxt);
                }
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                Path staged = out.resolve("aar-res").resolve(aar.group() + "_" + aar.artifact());
                stage(res, staged, null);
                resDirs.add(staged);
            }
        }

        // merged manifest: aapt merges none, and Firebase's components and the Maps gms.version come from libraries
        Path merged = out.resolve("AndroidManifest.xml");
        // The app manifest is changed in place. libManifests is in dependents-first order, which
        // decides whose permission entry is kept.
        mergeManifests(parse(appManifest), libManifests, pkg, merged);

        // aapt
        List<String> cmd = new ArrayList<>(List.of(o.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors", "-M", merged.toString(),
                "-I", o.get("framework"), "-F", out.resolve("resources.ap_").toString(), "-J", gen.toString(),
                "--min-sdk-version", o.getOrDefault("minSdk", "21"), "--output-text-symbols", out.toString()));
        // Each extra package gets its own R.java with the same ids, which is why the navigation
        // patch below runs for all of them.
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // out/assets only ever holds AAR assets, so -A is passed only when some AAR had any.
        if (Files.isDirectory(out.resolve("assets"))) { cmd.add("-A"); cmd.add(out.resolve("assets").toString()); }
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // aapt's stderr goes into the same log as its stdout, and the log is printed only on a
        // non-zero exit.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.resolve("aapt.log").toFile()).start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(Files.readString(out.resolve("aapt.log")));
            throw new IllegalStateException("aapt failed (" + rc + "), see " + out.resolve("aapt.log"));
        }

        // res/navigation was staged as res/xml: give R its navigation class back
        List<String> own = new ArrayList<>(extraPackages);
        // The app package comes first. aapt generated R.java for each of these packages, so they
        // get no library R class below.
        own.add(0, pkg);
        for (String p2 : own) addNavigationClass(gen.resolve(p2.replace('.', '/')).resolve("R.java"), navigations);

        // library R classes, from each AAR's R.txt with the final ids
        Map<String, String> finalIds = readRTxt(out.resolve("R.txt"));
        int classes = 0;
        for (Map.Entry<String, List<Path>> e : rTxtsByPackage.entrySet()) {
            // Writing a library R here would overwrite the R.java that aapt generated for this
            // package.
            if (own.contains(e.getKey())) continue;
            writeLibraryR(e.getKey(), e.getValue(), finalIds, gen);
            classes++;
        }

        // Robolectric reads this from the test class path
        if (o.containsKey("testConfig")) {
            // testConfig names a class-path root; the properties file goes under com/android/tools
            // inside it.
            Path tc = Path.of(o.get("testConfig")).toAbsolutePath().resolve("com/android/tools/test_config.properties");
            Files.createDirectories(tc.getParent());
            Files.writeString(tc, "android_merged_manifest=" + merged + "\nandroid_resource_apk=" + out.resolve("resources.ap_")
                    + "\nandroid_custom_package=" + pkg + "\n");
        }
        // resDirs.size() - 1 leaves out the app's staged dir.
        System.out.println("AarTool: " + aars.size() + " AARs, " + (resDirs.size() - 1) + " res dirs, R for " + own
                + " and " + classes + " library packages");
    }

    /**
     * Matches a trailing -v qualifier: stage skips values-v31 and drawable-night-v30, and keeps
     * values-v29 and values-night.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    /**
     * Matches only a self-closing id tag whose sole attribute is name; stage rewrites it to the
     * item form.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");

    /** Copies a res dir with the changes Debian's aapt (aapt1) needs. */
    static void stage(Path from, Path to, Set<String> navigations) throws Exception {
        // Only subdirectories of from are copied; files lying directly in it are ignored.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(from)) {
            for (Path dir : dirs) {
                if (!Files.isDirectory(dir)) continue;
                String name = dir.getFileName().toString();
                Matcher v = VERSION_QUALIFIER.matcher(name);
                if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue; // aapt1 knows API 29
                boolean navigation = name.equals("navigation") || name.startsWith("navigation-");
                // navigation becomes xml and navigation-land becomes xml-land: the qualifiers
                // after the first ten characters carry over.
                if (navigation) name = "xml" + name.substring("navigation".length());
                Path target = to.resolve(name);
                Files.createDirectories(target);
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
                    for (Path f : files) {
                        String fn = f.getFileName().toString();
                        // Collected only for the app and only from .xml files, without the
                        // extension: nav_main.xml adds nav_main.
                        if (navigation && navigations != null && fn.endsWith(".xml")) navigations.add(fn.substring(0, fn.length() - 4));
                        if (!fn.endsWith(".xml")) {
                            Files.copy(f, target.resolve(fn), StandardCopyOption.REPLACE_EXISTING);
                            continue;
                        }
                        String s = Files.readString(f, StandardCharsets.UTF_8);
                        // References follow the renamed folder in every XML file, layouts and
                        // values included.
                        s = s.replace("@navigation/", "@xml/");
                        if (name.startsWith("values")) {
                            s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                            // Only files with a declare-styleable are parsed, so every other
                            // values file keeps its text unchanged.
                            if (s.contains("declare-styleable")) s = fixStyleables(s);
                        } else {
                            // "@id/x at the start of a quoted value becomes "@+id/x, which
                            // declares the id where it is first used.
                            s = s.replace("\"@id/", "\"@+id/"); // aapt1 takes no forward references
                        }
                        Files.writeString(target.resolve(fn), s, StandardCharsets.UTF_8);
                    }
                }
            }
        }
    }

    /** android: attrs in a styleable only refer to the framework's; a redefinition or a repeat stops aapt1. */
    static String fixStyleables(String xml) throws Exception {
        Document doc = parseString(xml);
        NodeList styleables = doc.getElementsByTagName("declare-styleable");
        boolean changed = false;
        for (int i = 0; i < styleables.getLength(); i++) {
            Element st = (Element) styleables.item(i);
            // names is kept per styleable, so the same attr may still appear once in each of
            // several styleables.
            Set<String> names = new HashSet<>();
            for (Node n = st.getFirstChild(); n != null; ) {
                // The next sibling is read before a possible removeChild, which would detach n
                // from the list.
                Node next = n.getNextSibling();
                if (n instanceof Element a && a.getTagName().equals("attr")) {
                    String name = a.getAttribute("name");
                    // A repeated name within one styleable is removed, and the first one stays.
                    if (!names.add(name)) {
                        st.removeChild(a);
                        changed = true;
                    } else if (name.startsWith("android:") && (a.hasAttribute("format") || a.hasChildNodes())) {
                        // The android: attr keeps only its name and becomes a reference to the
                        // framework attr: its format and its enum or flag children go.
                        a.removeAttribute("format");
                        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                        changed = true;
                    }
                }
                n = next;
            }
        }
        // Serialized only when something changed, so files left alone keep their exact text.
        return changed ? serialize(doc) : xml;
    }

    static void mergeManifests(Document app, List<Document> libs, String pkg, Path out) throws Exception {
        Element manifest = app.getDocumentElement();
        Element application = (Element) manifest.getElementsByTagName("application").item(0);
        // Keys are tag and android:name, e.g. uses-permission|android.permission.CAMERA; a library
        // element whose key is already here is not added.
        Set<String> top = new HashSet<>();
        for (Node n = manifest.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element e) top.add(e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"));
        for (Document lib : libs) {
            Element lm = lib.getDocumentElement();
            for (Node n = lm.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element e)) continue;
                String tag = e.getTagName();
                if (tag.equals("application")) {
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                        // importNode makes a deep copy owned by the app document, which it needs
                        // before it can be inserted there.
                        if (c instanceof Element ce) mergeInto(application, (Element) app.importNode(ce, true));
                    }
                } else if (Set.of("uses-permission", "uses-permission-sdk-23", "permission", "uses-feature", "queries").contains(tag)
                        && top.add(tag + "|" + e.getAttributeNS(ANDROID_NS, "name"))) {
                    // Inserted before application, so library permissions and features stay ahead
                    // of it; the first library to declare a key wins.
                    manifest.insertBefore(app.importNode(e, true), application);
                }
            }
        }
        // Cleaning runs once over the merged tree, so attributes copied from libraries are cleaned
        // too.
        cleanAttributes(manifest, pkg);
        Files.writeString(out, serialize(app));
    }

    /** A component already there (same tag and android:name) gets the new one's children; others are added. */
    static void mergeInto(Element parent, Element node) {
        // An element without android:name, such as an intent-filter, is always appended. A library
        // activity with the same tag and name as one of the app's gives its children to the app's
        // element, each merged the same way, while its own attributes are not copied.
        String name = node.getAttributeNS(ANDROID_NS, "name");
        if (!name.isEmpty()) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && e.getTagName().equals(node.getTagName())
                        && e.getAttributeNS(ANDROID_NS, "name").equals(name)) {
                    for (Node c = node.getFirstChild(); c != null; ) {
                        // next is read first, because appending c elsewhere would take it out of
                        // node.
                        Node next = c.getNextSibling();
                        if (c instanceof Element ce) mergeInto(e, ce);
                        c = next;
                    }
                    return;
                }
            }
        }
        parent.appendChild(node);
    }

    static void cleanAttributes(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards, since removing an attribute shrinks the live NamedNodeMap and a forward
        // walk would skip the next one.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // An xmlns attribute is matched by its value, the tools URI, whatever prefix it
            // declares.
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (TOOLS_NS.equals(a.getValue()) && a.getName().startsWith("xmlns"))) {
                e.removeAttributeNode(a);
            } else if (a.getValue().contains("${applicationId}")) {
                // Only ${applicationId} is filled in: with pkg a.b, ${applicationId}.provider
                // becomes a.b.provider.
                a.setValue(a.getValue().replace("${applicationId}", pkg));
            }
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c) cleanAttributes(c, pkg);
    }

    static void addNavigationClass(Path rJava, Set<String> navigations) throws IOException {
        // Does nothing when the app has no navigation graphs or this package has no R.java.
        if (navigations.isEmpty() || !Files.exists(rJava)) return;
        String s = Files.readString(rJava);
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        // Each field aliases the xml id, e.g. "public static final int nav_main = xml.nav_main;",
        // so R.navigation.nav_main equals R.xml.nav_main.
        for (String n : navigations) nav.append("        public static final int ").append(n).append(" = xml.").append(n).append(";\n");
        nav.append("    }\n");
        // The new class goes before the last closing brace, which puts it inside the outer R
        // class.
        int end = s.lastIndexOf('}');
        Files.writeString(rJava, s.substring(0, end) + nav + s.substring(end));
    }

    /** R.txt: "int type name 0x7f..." and "int[] styleable name { ... }" -> "type name" -> value. */
    static Map<String, String> readRTxt(Path file) throws IOException {
        // "int id btnSave 0x7f..." gives key "id btnSave" and value "int|0x7f...", keeping the
        // Java type with the value for writeLibraryR.
        Map<String, String> m = new HashMap<>();
        for (String line : Files.readAllLines(file)) {
            // The limit of 4 keeps a styleable's whole "{ ... }" initializer in the last field;
            // lines with fewer fields are ignored.
            String[] f = line.split(" ", 4);
            if (f.length == 4) m.put(f[1] + " " + f[2], f[0] + "|" + f[3]);
        }
        return m;
    }

    static void writeLibraryR(String pkg, List<Path> rTxts, Map<String, String> finalIds, Path gen) throws IOException {
        // TreeMaps sort types and names in the output; a name listed in two R.txt files of one
        // package is written once, from the later file.
        Map<String, Map<String, String>> byType = new TreeMap<>();
        for (Path rTxt : rTxts) {
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                String key = f[1] + " " + f[2];
                String fin = finalIds.get(key);
                String decl;
                // Type and value come from aapt's final table, so the library's ids equal the
                // app's; an int[] styleable keeps its int[] type and its { ... } initializer.
                if (fin != null) {
                    String[] tv = fin.split("\\|", 2);
                    decl = "public static final " + tv[0] + " " + f[2] + " = " + tv[1] + ";";
                } else if (!f[1].equals("styleable")) {
                    decl = "public static final int " + f[2] + " = 0;"; // a symbol of another version: fails loudly if used
                } else {
                    // A styleable entry missing from the final table is left out.
                    continue;
                }
                byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], decl);
            }
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
            sb.append("    public static final class ").append(t.getKey()).append(" {\n");
            for (String d : t.getValue().values()) sb.append("        ").append(d).append('\n');
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    // ---------------------------------------------------------------- XML and files

    static Document parse(Path file) throws Exception {
        // Read as UTF-8 whatever the XML declaration says, then parsed from the string.
        return parseString(Files.readString(file, StandardCharsets.UTF_8));
    }

    static Document parseString(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getAttributeNS and getNamespaceURI calls on
        // manifests.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(xml)));
    }

    static String serialize(Document doc) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child path before its parent, so each directory is already
            // empty when deleted; a missing path is a no-op.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
