package com.EvbeVan.PaymentGateway;

/**
 * Fixed-offset layout of cardData: 1-2 version, 3 block size, 4 masked digit count, 5-7 first six
 * digits, 8-9 last four, 10-11 expiry, 12-37 name, 38-47 KSN, 48-127 tracks. cardData must hold at
 * least 128 bytes or an index exception is thrown.
 */
public class PGIpsPacket {
	
	protected byte[] cardData;
	protected PGEncryptedSwipedCard card;
	
	protected void parseCardData() {
		String MPATVer = new String();
		String DUKPTKSN = new String();
		String MaskedBlocksPartial = new String();
		String MaskedStart = new String();
		String MaskedEnd = new String();
		String ExpDate = new String();
		String Name = new String();
		String EncryptedTracks = new String();
		String ReservedBlocksData = new String();
		
		// Get the MPAT version (convert from digit to ascii char code)
		MPATVer += (char) (cardData[1] + 0x30);
		MPATVer += ".";
		MPATVer += (char) (cardData[2] + 0x30);
		
		// Mask block size (read but not used)
		@SuppressWarnings("unused")
		byte MaskBlockSize = cardData[3];
		
		// Get the number of masked blocks to pad
		int ActualMaskedBlocks = cardData[4];
		// The first six and last four digits are shown, so 10 are subtracted. A count of 16 gives
		// 6 asterisks; a count of 10 or less gives none.
		for (int i = 0; i < ActualMaskedBlocks - 10; i++)
			MaskedBlocksPartial += "*";
		
		// Get the first 6 digits of the card
		for (int i = 0; i < 6; i++) {
			int c;
			// The even index takes the high nibble and the odd index the low one, so byte 0x45
			// yields "45". Values 10-15 become 'A'-'F'.
			if (i % 2 == 0)
				c = (char) ((cardData[5 + (i >> 1)] & 0xFF) >> 4);
			else
				c = (char) ((cardData[5 + (i >> 1)] & 0xFF) & 0x0F);

			if (c > 9) {
				c -= 10; // subtract delta
				c += 0x41; // add 'A' offset
			} else
				c += 0x30;
			MaskedStart += (char) c;
		}

		// Get the last 4 digits of the card
		for (int i = 0; i < 4; i++) {
			int c;
			if (i % 2 == 0)
				c = (char) ((cardData[8 + (i >> 1)] & 0xFF) >> 4);
			else
				c = (char) ((cardData[8 + (i >> 1)] & 0xFF) & 0x0F);

			if (c > 9) {
				c -= 10; // subtract delta
				c += 0x41; // add 'A' offset
			} else
				c += 0x30;
			MaskedEnd += (char) c;
		}

		// Get expiration date, swapping its two 2-character halves
		for (int i = 0; i < 4; i++) {
			int c;
			if (i % 2 == 0)
				c = (char) ((cardData[10 + (i >> 1)] & 0xFF) >> 4);
			else
				c = (char) ((cardData[10 + (i >> 1)] & 0xFF) & 0x0F);

			if (c > 9) {
				c -= 10; // subtract delta
				c += 0x41; // add 'A' offset
			} else
				c += 0x30;
			ExpDate += (char) c;
		}
		// The first pair is moved to the end, so nibbles "2512" become "1225".
		ExpDate = ExpDate.substring(2) + ExpDate.substring(0, 2);

		// Read in the name if present
		for (int i = 0; i < 26; i++) {
			Name += (char) cardData[i + 12];
		}
		
		// Read in the DUKPT KSN (20 nibbles)
		for (int i = 0; i < 20; i++) {
			int c;
			if (i % 2 == 0)
				c = (char) (((cardData[38 + (i >> 1)]) & 0xFF) >>> 4);
			else
				c = (char) ((cardData[38 + (i >> 1)]) & 0x0F);

			if (c > 9) {
				c -= 10; // subtract delta
				c += 0x41; // add 'A' offset
			} else
				c += 0x30;
			DUKPTKSN += (char) c;
		}

		// Read in the encrypted track data (80 bytes / 160 nibbles)
		for (int i = 0; i < 160; i++) {
			// Insert a newline every 32 characters
			if (i != 0 && i % 32 == 0) {
				EncryptedTracks += '\n';
			}

			int c;
			if (i % 2 == 0)
				c = (char) (((cardData[48 + (i >> 1)]) & 0xFF) >> 4);
			else
				c = (char) (((cardData[48 + (i >> 1)]) & 0xFF) & 0x0F);

			// Track hex is lowercase, while the digits and KSN above are uppercase.
			if (c > 9) {
				c -= 10; // subtract delta
				c += 0x61; // add 'a' offset
			} else
				c += 0x30;
			EncryptedTracks += (char) c;
		}
		
		// The 160 hex characters plus 4 newlines make 164. Splitting at 82 leaves two newlines on
		// each side, so each track gets 80 hex characters (40 bytes). The later half is track 1.
		int ind = EncryptedTracks.length() - 82;
		String track1 = EncryptedTracks.substring(ind);
		track1 = track1.replaceAll("\n", "");
		String track2 = EncryptedTracks.substring(0, ind);
		track2 = track2.replaceAll("\n", "");
		
		this.card = new PGEncryptedSwipedCard(track1, track2, "", DUKPTKSN, "");
		this.card.setExpirationDate(ExpDate);
		this.card.setMaskedCardNumber(MaskedStart + MaskedBlocksPartial + MaskedEnd);
		this.card.setCardholderName(Name);
	}
	
}
