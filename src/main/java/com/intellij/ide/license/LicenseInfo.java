package com.intellij.ide.license;

import com.intellij.account.model.ItemModel;
import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.Logger2;
import com.intellij.ide.cache.TicketProvider;
import com.intellij.ide.cache.remote.AssetHeader;
import com.intellij.ide.cache.remote.AssetMarker;
import com.intellij.ide.cache.remote.AssetSource;
import com.intellij.ide.cache.remote.BackgroundPanel;
import com.intellij.ide.cache.remote.Checker;
import com.intellij.ide.cache.remote.DeniedException;
import com.intellij.ide.cache.remote.ExpiredException;
import com.intellij.ide.cache.remote.ExpiringToken;
import com.intellij.ide.cache.remote.InvalidException;
import com.intellij.ide.cache.remote.LocalAssetStore;
import com.intellij.ide.cache.remote.Signer;
import com.intellij.ide.cache.remote.TextToken;
import com.jetbrains.codeWithMe.model.ReflectionLookup;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LicenseInfo implements TicketProvider {
	
	public LicenseInfo(@NotNull long owner, @NotNull @Nullable Participant participant,
	                   @Nullable @NotNull String activatedByCode, @NotNull File context) {
		try {
			long key1 = owner ^ 0x31553984e24eL;
			int key1Hi = (int) (key1 >>> 32);
			int key1Mid = (int) (key1 << 32 >>> 56);
			int key1Lo = (int) (key1 << 40 >>> 40);
			long key2 = owner ^ 0x7463c0333b13L;
			int key2Hi = (int) (key2 >>> 32);
			int key2Mid = (int) (key2 << 32 >>> 56);
			int key2Lo = (int) (key2 << 40 >>> 40);
			long key3 = owner ^ 0x1426aea27b4eL;
			long key4 = owner ^ 0x6eaea742c2adL;
			long key5 = owner ^ 0x3f1fbe1c289bL;
			long key6 = owner ^ 0x5a4cbed1c8a1L;
			long key7 = owner ^ 0x4bcb45705917L;
			long key8 = owner ^ 0x72d51087d91aL;
			long key9 = owner ^ 0x5ba773a71aa8L;
			int[] flags = FlowFlags.current();
			if (participant == null) {
				raiseError(0);
			}
			if (context == null) {
				raiseError(1);
			}
			Object[] params = ReflectionLookup.pack(key1Hi, (byte) key1Mid, key1Lo);
			Method method = ReflectionLookup.method(-914763573243633638L, owner);
			Object first;
			try {
				first = method.invoke(participant, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			params = ReflectionLookup.pack(key2Hi, (byte) key2Mid, key2Lo);
			method = ReflectionLookup.method(-1056462994316391384L, owner);
			Object second;
			try {
				second = method.invoke(participant, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			params = ReflectionLookup.pack(first, second, key3);
			method = ReflectionLookup.method(-1147179900854971255L, owner);
			ActionContext combined;
			try {
				combined = (ActionContext) method.invoke(null, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.settings = combined;
			params = ReflectionLookup.pack(key4);
			method = ReflectionLookup.method(-1056387874810451082L, owner);
			Date date;
			try {
				date = (Date) method.invoke(participant, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			Date effectiveDate = date;
			if (flags != null) {
				effectiveDate = effectiveDate != null ? date : new Date();
			}
			this.expiryDate = effectiveDate;
			this.expiryDateText = date != null
					? new SimpleDateFormat(decode(-1526572290 - -(char) -18088, 1526572290 - (char) -6922, (int) owner),
					Locale.US).format(date) : "";
			params = ReflectionLookup.pack(key5);
			method = ReflectionLookup.method(-916391476687119669L, owner);
			boolean isActive;
			try {
				isActive = (Boolean) method.invoke(participant, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.active = isActive;
			params = ReflectionLookup.pack(key6);
			method = ReflectionLookup.method(-1056329804218264842L, owner);
			int level;
			try {
				level = (Integer) method.invoke(participant, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// the level stays unset when the flow flags are missing
			if (flags != null) {
				if (level == 0) {
					// derive the level from the expiry date; failures keep the reported value
					try {
						Object[] fallbackParams = ReflectionLookup.pack(key7, ReflectionLookup.field(-1056285656530923948L, owner).get(this));
						Method fallback = ReflectionLookup.method(-911277432041649261L, owner);
						try {
							level = (Integer) fallback.invoke(null, fallbackParams);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					} catch (Throwable ignored) {
					}
				}
				this.level = level;
			}
			Object settingsValue = ReflectionLookup.field(-1056609766999822519L, owner).get(this);
			params = ReflectionLookup.pack(key8);
			method = ReflectionLookup.method(-923641567175753896L, owner);
			String name;
			try {
				name = (String) method.invoke(settingsValue, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			String absolutePath = new File(context,
					decode(-1526572290 - -(char) -18087, 1526572290 - (char) -21466, (int) owner) + name
					+ decode(-1526572290 - -(char) -18090, 1526572290 - (char) -988, (int) owner)).getAbsolutePath();
			this.license = new LocalAssetStore((ActionContext) ReflectionLookup.field(-1056609766999822519L, owner).get(this),
					(Date) ReflectionLookup.field(-1056285656530923948L, owner).get(this), key9,
					(Date) ReflectionLookup.field(-1056285656530923948L, owner).get(this), activatedByCode, absolutePath, absolutePath);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	@Override
	public ItemModel createRecord(String cityName, long ruleCode) {
		long textKey = ruleCode ^ 0x1d49caed4e86L, tokenKey = ruleCode ^ 0x3f3f7d68d26eL;
		try {
			Object settingsValue = ReflectionLookup.field(7406807986882934997L, ruleCode).get(this);
			Object[] params = ReflectionLookup.pack(textKey);
			Method method = ReflectionLookup.method(7256142873574156484L, ruleCode);
			String lc;
			try {
				lc = (String) method.invoke(settingsValue, params);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			return new ExpiringToken(cityName, lc, (Date) ReflectionLookup.field(7407082553096067528L, ruleCode).get(this),
					tokenKey, (Date) ReflectionLookup.field(7407082553096067528L, ruleCode).get(this));
		} catch (Throwable e) {
			return null;
		}
	}
	
	@Override
	public boolean isActive(long keyword) {
		try {
			return ReflectionLookup.field(6320763579531584305L, keyword).getBoolean(this);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	@Override
	public AssetSource getVariant(long modeId) {
		try {
			return (AssetSource) ReflectionLookup.field(5509689438530948970L, modeId).get(this);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	@Override
	public AssetHeader createKey(String profileName, long partition, String subjectCode, String grade, int termCode, String subjectDescription, int majorCode, byte quota, String city, String state, int bias) {
		long mixed = (((long) bias << 40 >>> 40) | (((long) quota << 56 >>> 32) | ((long) majorCode << 32))) ^ 0xcec60b20f8fL;
		return new AssetHeader((int) (mixed >>> 32), (byte) (int) (mixed << 32 >>> 56), profileName, partition,
				(int) (mixed << 40 >>> 40), subjectCode, grade, termCode, subjectDescription, city, state);
	}
	
	@Override
	public Logger2 createValidator() {
		return x -> {
			try {
				long seed = 94768392570156L;
				long key1 = seed ^ 0x439d962bcddeL;
				int key1Hi = (int) (key1 >>> 32);
				int key1Mid = (int) (key1 << 32 >>> 56);
				int key1Lo = (int) (key1 << 40 >>> 40);
				long key2 = seed ^ 0x6913f1874a06L;
				int key2Hi = (int) (key2 >>> 32);
				int key2Mid = (int) (key2 << 32 >>> 56);
				int key2Lo = (int) (key2 << 40 >>> 40);
				long key3 = seed ^ 0x32e4b61b2e9cL;
				long key4 = seed ^ 0x6feb70dc9bbeL;
				int key4Hi = (int) (key4 >>> 32);
				int key4Mid = (int) (key4 << 32 >>> 56);
				int key4Lo = (int) (key4 << 40 >>> 40);
				long key5 = seed ^ 0x6cf26fedc591L;
				int key5Hi = (int) (key5 >>> 32);
				int key5Mid = (int) (key5 << 32 >>> 56);
				int key5Lo = (int) (key5 << 40 >>> 40);
				long key6 = seed ^ 0x50f130461bcbL;
				int key6Hi = (int) (key6 >>> 32);
				int key6Mid = (int) (key6 << 32 >>> 56);
				int key6Lo = (int) (key6 << 40 >>> 40);
				long key7 = seed ^ 0x1cf7c31bec5bL;
				long key8 = seed ^ 0x66e51ac59d9dL;
				long key9 = seed ^ 0x1262291c8d98L;
				long key10 = seed ^ 0x34a4aefcbadfL;
				long key11 = seed ^ 0x514701da4d9L;
				int[] flags = FlowFlags.current();
				boolean matched = x instanceof BackgroundPanel;
				if (flags != null) {
					if (matched) {
						Object[] params = ReflectionLookup.pack(key1Hi, (byte) key1Mid, key1Lo);
						Method method = ReflectionLookup.method(310796129301670549L, seed);
						boolean passed;
						try {
							passed = (Boolean) method.invoke(x, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (!passed) {
							return true;
						}
						throw new DeniedException();
					}
					matched = x instanceof AssetMarker;
					if (matched) {
						AssetMarker marker = (AssetMarker) x;
						Boolean expected = Boolean.TRUE;
						Object[] params = ReflectionLookup.pack(key2Hi, (byte) key2Mid, key2Lo);
						Method method = ReflectionLookup.method(320699766774921993L, seed);
						Object resolvedMarker;
						try {
							resolvedMarker = method.invoke(marker, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Object settingsValue = ReflectionLookup.field(491010223978879183L, seed).get(this);
						params = ReflectionLookup.pack(key3);
						method = ReflectionLookup.method(335747776059590878L, seed);
						String licenseText;
						try {
							licenseText = (String) method.invoke(settingsValue, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						TextToken token = new TextToken(licenseText);
						params = ReflectionLookup.pack(key4Hi, token, (byte) key4Mid, key4Lo);
						method = ReflectionLookup.method(320658773477093720L, seed);
						Object label;
						try {
							label = method.invoke(resolvedMarker, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (!expected.equals(label)) {
							throw new InvalidException(decode(60816480 - 6285, 60816480 - 2109, (int) seed));
						}
						params = ReflectionLookup.pack(key1Hi, (byte) key1Mid, key1Lo);
						method = ReflectionLookup.method(310796129301670549L, seed);
						boolean passed;
						try {
							passed = (Boolean) method.invoke(x, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (!passed) {
							return true;
						}
						Boolean expectedAgain = Boolean.TRUE;
						params = ReflectionLookup.pack(key2Hi, (byte) key2Mid, key2Lo);
						method = ReflectionLookup.method(320699766774921993L, seed);
						Object markerAgain;
						try {
							markerAgain = method.invoke(marker, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						Checker checker = new Checker();
						params = ReflectionLookup.pack(key4Hi, checker, (byte) key4Mid, key4Lo);
						method = ReflectionLookup.method(320658773477093720L, seed);
						Object checked;
						try {
							checked = method.invoke(markerAgain, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						if (expectedAgain.equals(checked)) {
							throw new DeniedException();
						}
						params = ReflectionLookup.pack(key5Hi, (byte) key5Mid, key5Lo);
						method = ReflectionLookup.method(320860691336177634L, seed);
						Date date;
						try {
							date = (Date) method.invoke(x, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
						throw new ExpiredException(date, key6Hi, (byte) key6Mid, key6Lo);
					}
					matched = x instanceof AssetHeader;
				}
				if (flags == null) {
					return matched;
				}
				if (!matched) {
					return false;
				}
				AssetHeader ah = (AssetHeader) x;
				Object[] params = ReflectionLookup.pack(key7);
				Method method = ReflectionLookup.method(352156829586641970L, seed);
				boolean valid;
				try {
					valid = (Boolean) method.invoke(ah, params);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (!valid) {
					return false;
				}
				params = ReflectionLookup.pack(key8);
				method = ReflectionLookup.method(507056843603052497L, seed);
				String engineKey;
				try {
					engineKey = (String) method.invoke(ah, params);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				Signer sg = new Signer(engineKey);
				params = ReflectionLookup.pack(key9);
				method = ReflectionLookup.method(468448572233415087L, seed);
				String sig;
				try {
					sig = (String) method.invoke(sg, params);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				if (sig != null) {
					params = ReflectionLookup.pack(key10);
					method = ReflectionLookup.method(490939967843851600L, seed);
					Object currentSettings;
					try {
						currentSettings = method.invoke(this, params);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					params = ReflectionLookup.pack(key3);
					method = ReflectionLookup.method(335747776059590878L, seed);
					Object settingsText;
					try {
						settingsText = method.invoke(currentSettings, params);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					params = ReflectionLookup.pack(key11, settingsText);
					method = ReflectionLookup.method(535166864059516732L, seed);
					String expectedSig;
					try {
						expectedSig = (String) method.invoke(null, params);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
					if (sig.equals(expectedSig)) {
						return false;
					}
				}
				throw new InvalidException(decode(60816480 - 6284, -60816480 - -13360, (int) seed));
			} catch (Throwable undeclared) {
				throw sneakyThrow(undeclared);
			}
		};
	}
	
	@Override
	public int getLevel(long sessionId) {
		try {
			return ReflectionLookup.field(7515108491239332063L, sessionId).getInt(this);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	@Override
	@NotNull
	public ActionContext getSettings(long tag) {
		try {
			ActionContext value = (ActionContext) ReflectionLookup.field(-4895589168527957488L, tag).get(this);
			if (tag >= 0L && value == null) {
				Object[] params = ReflectionLookup.pack(2);
				Method method = ReflectionLookup.method(-4895705492864854950L, tag);
				try {
					method.invoke(null, params);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return value;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	@Override
	@NotNull
	public Date getExpiryDate(long flag) {
		try {
			Date value = (Date) ReflectionLookup.field(3064764428653335947L, flag).get(this);
			if (flag > 0L && value == null) {
				Object[] params = ReflectionLookup.pack(3);
				Method method = ReflectionLookup.method(3064958583884743388L, flag);
				try {
					method.invoke(null, params);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
			return value;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	private static void raiseError(int code) {
		long l0 = 111561314772380L;
		int[] flags = FlowFlags.current();
		RuntimeException e;
		String format;
		switch (code) {
			case 2:
			case 3:
				format = decode(460711050 + 24284, 460711050 + 27935, (int) l0);
				break;
			default:
				format = decode(460711050 + 24283, -460711050 - 19457, (int) l0);
				break;
		}
		int argCount;
		if (flags == null) {
			argCount = code;
		} else {
			switch (code) {
				case 2:
				case 3:
					argCount = 2;
					break;
				default:
					argCount = 3;
					break;
			}
		}
		Object[] formatArgs = new Object[argCount];
		if (flags != null) {
			switch (code) {
				case 1:
					formatArgs[0] = decode(460711050 + 24286, 460711050 + (char) -30843, (int) l0);
					break;
				case 2:
				case 3:
					formatArgs[0] = decode(460711050 + 24287, -460711050 - 15080, (int) l0);
					break;
				default:
					formatArgs[0] = decode(460711050 + 24285, -460711050 + -(char) -27478, (int) l0);
					break;
			}
		}
		// without flow flags each entry falls through to the next one
		switch (code) {
			default:
				formatArgs[1] = decode(460711050 + 24288, -460711050 - 13593, (int) l0);
				if (flags != null) {
					break;
				}
			case 2:
				formatArgs[1] = decode(460711050 + 24289, 460711050 + 25139, (int) l0);
				if (flags != null) {
					break;
				}
			case 3:
				formatArgs[1] = decode(460711050 + 24290, 460711050 + 24996, (int) l0);
				break;
		}
		switch (code) {
			case 2:
			case 3:
				break;
			default:
				formatArgs[2] = decode(460711050 + 24291, 460711050 + 29091, (int) l0);
				break;
		}
		String errorMessage = String.format(format, formatArgs);
		switch (code) {
			case 2:
			case 3:
				e = new IllegalStateException(errorMessage);
				break;
			default:
				e = new IllegalArgumentException(errorMessage);
				break;
		}
		throw e;
	}
	
	private final ActionContext settings;
	private final Date expiryDate;
	private int level;
	private final AssetSource license;
	private final String expiryDateText;
	private final boolean active;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	
	// builds the encoded string table
	static {
		String[] table = new String[14];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\b';
		int pos = -1;
		outer:
		while (true) {
			int salt = 23;
			pos++;
			String chunk = source.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = salt;
				int finished;
				if (charCount <= 1) {
					finished = 0;
				} else {
					finished = 1;
				}
				while (true) {
					if (finished != 0) {
						if (limit <= index) {
							String result = new String(buffer).intern();
							switch (currentStage) {
								case 0:
									table[count++] = result;
									if ((pos += chunkLength) < sourceLength) {
										chunkLength = source.charAt(pos);
										break;
									}
									encodedStrings = table;
									decodedStrings = new String[14];
									break outer;
								default:
									table[count++] = result;
									if ((pos += chunkLength) < sourceLength) {
										chunkLength = source.charAt(pos);
										continue outer;
									}
									source = "";
									sourceLength = "".length();
									chunkLength = '\u0015';
									pos = -1;
									break;
							}
							salt = 57;
							pos++;
							chunk = source.substring(pos, pos + chunkLength);
							stage = 0;
							break;
						}
						finished = 0;
						continue;
					}
					int xorKey = mask;
					char[] target = buffer;
					int at = index;
					while (true) {
						char current = target[at];
						int rotation = new int[]{8, 93, 102, 95, 45, 35, 61}[index % 7];
						target[at] = (char) (current ^ (xorKey ^ rotation));
						index++;
						if (mask != 0) {
							finished = 1;
							break;
						}
						xorKey = mask;
						target = buffer;
						at = mask;
					}
				}
			}
		}
	}
	
	private static String decode(int i, int community, int location) {
		int slot = (i ^ location ^ 0xffffe6fc) & 0xffff;
		if (decodedStrings[slot] == null) {
			char[] buffer = encodedStrings[slot].toCharArray();
			int shift = new int[]{
					60, 207, 87, 132, 241, 121, 160, 217, 93, 212,
					63, 223, 108, 22, 83, 185, 124, 191, 58, 135,
					188, 194, 19, 45, 106, 123, 98, 142, 145, 42,
					251, 158, 62, 80, 31, 103, 203, 75, 182, 254,
					90, 85, 66, 243, 238, 99, 179, 232, 33, 200,
					61, 26, 180, 77, 154, 64, 97, 15, 221, 7,
					159, 115, 152, 102, 170, 11, 210, 147, 109, 231,
					208, 226, 167, 174, 78, 233, 198, 205, 8, 105,
					2, 244, 69, 89, 125, 0, 116, 53, 193, 122,
					186, 32, 1, 237, 13, 126, 178, 245, 38, 100,
					252, 141, 6, 153, 74, 28, 235, 148, 29, 139,
					84, 156, 197, 169, 114, 140, 134, 213, 18, 51,
					52, 229, 224, 133, 88, 157, 101, 36, 86, 55,
					14, 112, 138, 195, 214, 49, 177, 220, 248, 111,
					211, 21, 164, 215, 57, 92, 230, 204, 20, 27,
					4, 192, 129, 34, 225, 24, 9, 95, 219, 5,
					242, 16, 181, 209, 190, 168, 144, 146, 246, 107,
					54, 239, 206, 25, 48, 163, 35, 165, 253, 202,
					131, 166, 40, 96, 151, 44, 68, 183, 250, 120,
					162, 59, 228, 47, 12, 91, 247, 73, 104, 41,
					72, 30, 70, 67, 76, 17, 171, 227, 110, 249,
					10, 199, 136, 176, 39, 119, 128, 143, 155, 240,
					113, 81, 43, 65, 56, 117, 173, 23, 149, 236,
					216, 82, 127, 201, 37, 172, 94, 50, 187, 161,
					255, 218, 79, 118, 130, 189, 196, 150, 222, 71,
					46, 137, 234, 3, 184, 175
			}[buffer[0] & 0xff];
			int mixed;
			int evenKey = ((mixed = community ^ location) & 0xff) - shift;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - shift;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int pos = 0; pos < buffer.length; pos++) {
				char original = buffer[pos];
				if (pos % 2 == 0) {
					buffer[pos] = (char) (original ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[pos]) & 0xff;
				} else {
					buffer[pos] = (char) (original ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[pos]) & 0xff;
				}
			}
			decodedStrings[slot] = new String(buffer).intern();
		}
		return decodedStrings[slot];
	}
	
	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
