/*
 * Stand-in (part of the replacement backend, see BackendServer): the files the server makes
 * instead of real ones. Seed images are plain solid-colour PNGs picked from the name, the update
 * .apk is a small placeholder archive, and customer exports and templates are minimal .xlsx
 * sheets, which import reads back (as it reads text sheets with tab- or comma-separated cells).
 */
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class FileMaker {

	private FileMaker() {
	}

	/** A generated file for name (.png/.jpg: placeholder image, .apk: placeholder), or null. */
	static byte[] make(String name) throws IOException {
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		}
		if (name.endsWith(".apk")) {
			return zip(new String[] { "placeholder.txt" },
					new String[] { "Placeholder update package served by the replacement backend." });
		}
		return null;
	}

	static String contentType(String name, byte[] data) {
		if (name.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		if (name.endsWith(".xlsx")) {
			return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		}
		// generated images are PNG whatever their name; uploads keep their JPEG bytes
		return data.length > 1 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
	}

	/** A one-sheet .xlsx workbook holding rows as text cells. */
	static byte[] xlsx(List<List<String>> rows) throws IOException {
		StringBuilder sheet = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>");
		for (List<String> row : rows) {
			sheet.append("<row>");
			for (String cell : row) {
				sheet.append("<c t=\"inlineStr\"><is><t>").append(escape(cell)).append("</t></is></c>");
			}
			sheet.append("</row>");
		}
		sheet.append("</sheetData></worksheet>");
		String rels = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
		String ns = "http://schemas.openxmlformats.org/package/2006/relationships";
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		return zip(new String[] { "[Content_Types].xml", "_rels/.rels", "xl/workbook.xml", "xl/_rels/workbook.xml.rels",
				"xl/worksheets/sheet1.xml" }, new String[] {
				xml + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
						+ "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
						+ "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
						+ "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
						+ "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>",
				xml + "<Relationships xmlns=\"" + ns + "\"><Relationship Id=\"rId1\" Type=\"" + rels
						+ "/officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>",
				xml + "<workbook xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" xmlns:r=\"" + rels
						+ "\"><sheets><sheet name=\"Sheet1\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>",
				xml + "<Relationships xmlns=\"" + ns + "\"><Relationship Id=\"rId1\" Type=\"" + rels
						+ "/worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>",
				sheet.toString() });
	}

	/**
	 * The rows of an uploaded sheet: the first sheet of an .xlsx, or text lines with tab- or
	 * comma-separated cells. Null for what cannot be read (e.g. a binary .xls).
	 */
	static List<List<String>> readRows(byte[] data) throws IOException {
		List<List<String>> rows = new ArrayList<List<String>>();
		if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
			Map<String, String> parts = unzip(data);
			List<String> shared = new ArrayList<String>();
			if (parts.containsKey("xl/sharedStrings.xml")) {
				Matcher si = Pattern.compile("<si>(.*?)</si>", Pattern.DOTALL).matcher(parts.get("xl/sharedStrings.xml"));
				while (si.find()) {
					shared.add(texts(si.group(1)));
				}
			}
			String sheet = parts.get("xl/worksheets/sheet1.xml");
			if (sheet == null) {
				return null;
			}
			Matcher row = Pattern.compile("<row[^>]*?(?:/>|>(.*?)</row>)", Pattern.DOTALL).matcher(sheet);
			Pattern cellPattern = Pattern.compile("<c([^>]*?)(?:/>|>(.*?)</c>)", Pattern.DOTALL);
			Pattern ref = Pattern.compile("r=\"([A-Z]+)");
			while (row.find()) {
				List<String> cells = new ArrayList<String>();
				Matcher c = cellPattern.matcher(row.group(1) == null ? "" : row.group(1));
				while (c.find()) {
					String attrs = c.group(1);
					String inner = c.group(2) == null ? "" : c.group(2);
					Matcher r = ref.matcher(attrs);
					if (r.find()) {
						int col = 0;
						for (char ch : r.group(1).toCharArray()) {
							col = col * 26 + (ch - 'A' + 1);
						}
						while (cells.size() < col - 1) {
							cells.add("");
						}
					}
					Matcher v = Pattern.compile("<v>(.*?)</v>", Pattern.DOTALL).matcher(inner);
					String value = v.find() ? unescape(v.group(1)) : texts(inner);
					if (attrs.contains("t=\"s\"")) {
						value = shared.get(Integer.parseInt(value.trim()));
					}
					cells.add(value.trim());
				}
				rows.add(cells);
			}
			return rows;
		}
		if (data.length > 1 && data[0] == (byte) 0xD0 && data[1] == (byte) 0xCF) {
			return null;
		}
		for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
			List<String> cells = new ArrayList<String>();
			for (String cell : line.split(line.contains("\t") ? "\t" : ",", -1)) {
				cells.add(cell.trim());
			}
			rows.add(cells);
		}
		return rows;
	}

	private static String texts(String xml) {
		StringBuilder sb = new StringBuilder();
		Matcher t = Pattern.compile("<t[^>]*>(.*?)</t>", Pattern.DOTALL).matcher(xml);
		while (t.find()) {
			sb.append(unescape(t.group(1)));
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	private static byte[] zip(String[] names, String[] contents) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < names.length; i++) {
				zip.putNextEntry(new ZipEntry(names[i]));
				zip.write(contents[i].getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	private static Map<String, String> unzip(byte[] data) throws IOException {
		Map<String, String> parts = new LinkedHashMap<String, String>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				parts.put(e.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return parts;
	}
}
