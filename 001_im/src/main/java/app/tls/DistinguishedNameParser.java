package app.tls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/**
 * Parses an RFC 2253 distinguished name and extracts attribute values.
 */
public class DistinguishedNameParser {
	/** Canonical Distinguished Name (DN). */
	private final String dn;

	/** DN length. */
	private final int dnLength;

	/** Parsing cursor within {@link #dn}. */
	private int cursor;

	/** Start of token under cursor. */
	private int tokenStart;

	/** End of token under cursor (exclusive). */
	private int tokenEnd;

	/** Characters of the DN being parsed. */
	private char[] chars;

	/**
	 * End of trimmed token under cursor (exclusive).
	 * Differs from {@link #tokenEnd} if the token
	 * under cursor has trailing spaces.
	 */
	private int trimmedEnd;

	/**
	 * Creates a new {@code DistinguishedNameParser}.
	 */
	public DistinguishedNameParser(X500Principal principal) {
		// RFC 2253 form fixes the separators and escaping the readers below expect.
		this.dn = principal.getName("RFC2253");
		this.dnLength = dn.length();
	}

	/**
	 * Parses the two hex digits at {@code i} and {@code i + 1} into a byte value.
	 *
	 * @param i  position
	 * @return return parse result
	 */
	@SuppressWarnings("fallthrough")
	private int parseHexPair(int i) {
		int result = 0;
		int p = i + 1;
		// Both digits must lie inside the DN; a single trailing digit is malformed.
		if (p >= dnLength) {
			throw new IllegalStateException("Malformed DN: " + dn);
		}
		switch (chars[i]) {
			case '0': case '1': case '2': case '3': case '4': case '5':
			case '6': case '7': case '8': case '9':
				result = chars[i] - '0';
				break;
			case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
				result = chars[i] - 'a' + 10;
				break;
			case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
				result = chars[i] - 'A' + 10;
				break;
			default:
				throw new IllegalStateException("Malformed DN: " + dn);
		}
		switch (chars[p]) {
			case '0': case '1': case '2': case '3': case '4': case '5':
			case '6': case '7': case '8': case '9':
				// Example: "4F" gives (4 << 4) + 15 = 79.
				result = (result << 4) + chars[p] - '0';
				break;
			case 'a': case 'b': case 'c': case 'd': case 'e': case 'f':
				result = (result << 4) + chars[p] - 'a' + 10;
				break;
			case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
				result = (result << 4) + chars[p] - 'A' + 10;
				break;
			default:
				throw new IllegalStateException("Malformed DN: " + dn);
		}
		return result;
	}

	/**
	 * Returns unescaped String starting the current {@code cursor} position.
	 * This method is used when the first char of the token is known not to be a
	 * space.
	 */
	private String readPlainValue() {
		// Unescaped chars are written back into chars in place. tokenEnd never passes cursor, so
		// the copy never overwrites unread input.
		tokenEnd = tokenStart = cursor;
		loop: while (cursor < dnLength) {
			switch (chars[cursor]) {
			case '\\':
				chars[tokenEnd++] = readEscapedChar();
				++cursor;
				break;
			case ';':
			case ',':
			case '+':
				break loop;
			case ' ':
				// trimmedEnd marks where a run of spaces began, so spaces before a separator or
				// the end are dropped while inner ones stay: "a b  ," yields "a b".
				trimmedEnd = tokenEnd;
				chars[tokenEnd++] = ' ';
				++cursor;

				while (cursor < dnLength && chars[cursor] == ' ') {
					chars[tokenEnd++] = ' ';
					++cursor;
				}

				if (cursor == dnLength
						|| chars[cursor] == ','
						|| chars[cursor] == '+'
						|| chars[cursor] == ';') {
					// trailing spaces are not part of the value
					return new String(chars, tokenStart, trimmedEnd - tokenStart);
				}
				break;
			default:
				chars[tokenEnd++] = chars[cursor];
				++cursor;
				break;
			}
		}
		// this method is used when the first char of the token is
		// known not to be a space
		return new String(chars, tokenStart, tokenEnd - tokenStart);
	}

	/**
	 * Returns an escaped char at cursor position. The cursor points one
	 * character before the escaped char.
	 *
	 * @return the escaped char or equivalent '?'
	 */
	private char readEscapedChar() {
		// On entry cursor is on the backslash.
		++cursor;
		if (cursor == dnLength) {
			throw new IllegalStateException("Unexpected end of DN: " + dn);
		}
		switch (chars[cursor]) {
		// characters that are escaped literally
		case ' ':
		case '%':
		case '\\':
		case '_':
        case '\"':
        case '#':
		case '=':
		case '+':
		case ',':
		case ';':
		case '<':
		case '>':
		case '*':
			return chars[cursor];
		default:
			// Any other escaped char must start a hex pair.
			return readHexEscapedChar();
		}
	}

	/*
	 * Returns one character by unescaping a hex-pair char at cursor position.
	 * On return the cursor points to the last char of the hex-pair.
	 *
	 * @return return character by unescaping a hex-pair char at cursor position
	 */
	private char readHexEscapedChar() {
		int v1;
		int v2;
		int v3;

		// Decodes UTF-8 escaped as \XX pairs: \C3\A9 gives ((0xC3 & 0x1F) << 6) + (0xA9 & 0x3F) =
		// 192 + 41 = 233.
		v1 = parseHexPair(cursor);
		++cursor;

		// ASCII char case
		if (v1 < 128) {
			return (char)v1;
		}

		// multi-byte UTF-8 sequence
		if (v1 < 192 || v1 > 247) {
			return '?';
		}

		if (v1 <= 223) {
			v2 = 1;
			v1 = v1 & 0x1F;
		} else if (v1 <= 239) {
			v2 = 2;
			v1 = v1 & 0x0F;
		} else {
			v2 = 3;
			v1 = v1 & 0x07;
		}

		int i;
		for (i = 0; i < v2; ++i) {
			++cursor;
			// Each continuation byte must come as another backslash-escaped pair.
			if (cursor == dnLength || chars[cursor] != '\\') {
				return '?';
			}

			++cursor;
			v3 = parseHexPair(cursor);
			++cursor;
			// Continuation bytes must have the form 10xxxxxx.
			if ((v3 & 0xC0) != 0x80) {
				return '?';
			}

			v1 = (v1<<6) + (v3 & 0x3F);
		}
		return (char)v1;
	}

	/**
	 * Returns escaped hex string starting at the current {@code cursor}
	 * position. This method is used when the first char of the token is known
	 * to be '#'
	 */

	@SuppressWarnings("fallthrough")
	private String readHexValue() {
		// cursor is at the beginning of pair
		// move cursor to the end of token
		if (cursor + 4 >= dnLength) {
			throw new IllegalStateException("Unexpected end of DN: " + dn);
		}
		tokenStart = cursor;
		// read '#' char
		cursor++;

		outer: while (true) {
			if (cursor == dnLength) {
				tokenEnd = cursor;
				break;
			}
			switch (chars[cursor]) {
				case ',':
				case ';':
				case '+':
					tokenEnd = cursor;
					break outer;

				case ' ':
					tokenEnd = cursor;
					cursor++;

					// skip trailing spaces
					while (cursor < dnLength && chars[cursor] == ' ') {
						cursor++;
					}
					break outer;

				case 'A': case 'B': case 'C': case 'D': case 'E': case 'F':
					// Upper-case hex is lowered in place, so "#04AB" is returned as "#04ab".
					chars[cursor] += (char)('a' - 'A');
					// fall through

				default:
					cursor++;
			}
		}

		int length = tokenEnd - tokenStart;
		// '#' plus whole pairs gives an odd length of at least 5, e.g. "#0403".
		if (length < 5 || (length & 1) == 0) {
			throw new IllegalStateException("Unexpected end of DN: " + dn);
		}

		byte[] encoded = new byte[length / 2];
		// Parsing each pair only checks the digits; the returned value is the hex text including
		// '#'.
		for (int i = 0, p = tokenStart + 1; i < encoded.length; p += 2) {
			encoded[i++] = (byte) parseHexPair(p);
		}
		return new String(chars, tokenStart, length);
	}

	/**
	 * Returns next attribute type as String starting at the current
	 * {@code position}. Returns {@code null} if there are no more attributes in
	 * the DN
	 */
	private String readAttributeType() {
		// skip leading spaces
		while (cursor < dnLength && chars[cursor] == ' ') {
			++cursor;
		}
		// null at the end tells findValues there are no more attributes.
		if (cursor == dnLength) {
			return null;
		}
		tokenStart = cursor;

		++cursor;
		while (cursor < dnLength) {
			// The type ends at '=' or a space; reaching the end first is malformed.
			if ((chars[cursor] == '=') || (chars[cursor] == ' ')) {
				break;
			}
			++cursor;
		}
		if (cursor >= dnLength) {
			throw new IllegalStateException("Unexpected end of DN: " + dn);
		}
		tokenEnd = cursor;

		if (chars[cursor] == ' ') {
			while ((cursor < dnLength) && (chars[cursor] == ' ')) {
				++cursor;
			}
			if (chars[cursor] != '=' || cursor == dnLength) {
				throw new IllegalStateException("Unexpected end of DN: " + dn);
			}
		}
		// Steps past '=' and any spaces so cursor is on the first value char.
		++cursor;
		while (cursor < dnLength && chars[cursor] == ' ') {
			++cursor;
		}

		// Found OID. Skip the prefix that indicates it is an OID and return.
		if ((tokenEnd - tokenStart > 4)
				&& (chars[tokenStart + 3] == '.')
				&& (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
				&& (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
				&& (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
			tokenStart += 4;
			return new String(chars, tokenStart, tokenEnd - tokenStart);
		}
		return new String(chars, tokenStart, tokenEnd - tokenStart);
	}

	/**
	 * Returns quoted string starting at the current {@code cursor} position.
	 * This method is used when the first char of the token is known to be '"'.
	 */
	private String readQuotedValue() {
		// skip quotation mark and initialize buffer
		++cursor;
		tokenStart = cursor;
		tokenEnd = cursor;
		// Escapes are decoded in place. The closing quote and any spaces after it are consumed,
		// and the quotes are not part of the value.
		while (cursor != dnLength) {
			switch (chars[cursor]) {
				case '\\': {
					chars[tokenEnd] = readEscapedChar();
					break;
				}
				case '"': {
					++cursor;
					while ((cursor < dnLength) && (chars[cursor] == ' ')) {
						++cursor;
					}
					return new String(chars, tokenStart, tokenEnd - tokenStart);
				}
				default:
					chars[tokenEnd] = chars[cursor];
			}
			++cursor;
			++tokenEnd;
		}
		// unexpected end of DN because of unfinished quoted value.
		throw new IllegalStateException("Unexpected end of DN: " + dn);
	}

	/**
	 * Returns every value whose attribute type equals oid, ignoring case, in DN order: "CN=a,CN=b"
	 * with "cn" gives [a, b]. State is reset and chars re-copied on each call because the readers
	 * rewrite chars in place.
	 */
	public List<String> findValues(String oid) {
		// initialize parsing cursor
		cursor = 0;
		tokenStart = 0;
		tokenEnd = 0;
		trimmedEnd = 0;
		chars = dn.toCharArray();

		// The empty list is replaced by an ArrayList on the first match, so add is never called on
		// it.
		List<String> values = Collections.emptyList();

		String attributeType = readAttributeType();
		if (attributeType == null) {
			return values;
		}

		do {
			String attributeValue;
			if (cursor >= dnLength) {
				return values;
			}

			switch (chars[cursor]) {
				case '"':
					attributeValue = readQuotedValue();
					break;
				case '#':
					attributeValue = readHexValue();
					break;
				case '+':
				case ',':
				case ';':
					// A separator right after '=' means an empty value.
					attributeValue = "";
					break;
				default:
					attributeValue = readPlainValue();
			}

			if (oid.equalsIgnoreCase(attributeType)) {
				if (values.isEmpty()) {
					values = new ArrayList<String>();
				}
				values.add(attributeValue);
			}

			if (cursor >= dnLength) {
				return values;
			}

			// Only a separator may follow a value; '+' of a multi-valued RDN is treated like ','.
			switch (chars[cursor]) {
				case ',':
				case ';':
				case '+':
					++cursor;
					break;
				default:
					throw new IllegalStateException("Malformed DN: " + dn);
			}

			attributeType = readAttributeType();
		} while (attributeType != null);

		// A separator with no attribute after it, such as a trailing ',', is malformed.
		throw new IllegalStateException("Malformed DN: " + dn);
	}
}
