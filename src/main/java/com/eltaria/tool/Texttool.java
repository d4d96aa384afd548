/*
 * Small helpers that set or read a TextView's text by view id, check a phone number's form, and
 * read a whole stream into a string.
 */
package com.eltaria.tool;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class Texttool {

	public static void setText(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	public static String Gettext(View view, int id) {
		// The id must name a TextView inside view; the cast throws otherwise.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static boolean Havecontent(View view, int id) {
		return !Gettext(view, id).equals("");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean Pattern_phone(String phone) {
		// "13800138000" matches, while a 12-digit number or one starting with 2 does not.
		return Pattern.matches("^1\\d{10}$", phone);
	}

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String getString(InputStream inputStream) {
		StringBuffer buffer = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line gets a trailing newline, so "a\r\nb" comes back as "a\nb\n".
				buffer.append(line).append("\n");
			}
			reader.close();
		} catch (IOException e) {
			// On a read error the text read so far is returned.
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
