/*
 * Decodes one raw swipe frame from the reader into a PGEncryptedSwipedCard. The caller fills
 * _MSRData and calls parseCardData. That method reads the status bytes at 4, 8 and 9 into presence
 * flags through padBin and the three update methods, and takes track lengths from bytes 5 to 7. It
 * then walks a cursor pos from byte 10 through the optional masked, encrypted and hash sections in
 * a fixed order. Each section is skipped when its flag is clear, so a wrong flag shifts every
 * later field. The result lands in card, which is null for an unusable frame.
 */
package com.EvbeVan.PaymentGateway;

public class PGUnimagPacket {
	/**
	 * Set by the caller; parseCardData reads only _MSRData.
	 */
	protected String _strMSRData;
	protected byte[] _MSRData;
	
	private boolean bolT1DecodedPresent = false;
	private boolean bolT2DecodedPresent = false;
	private boolean bolT3DecodedPresent = false;
	private boolean bolT1SamplingPresent = false;
	private boolean bolT2SamplingPresent = false;
	private boolean bolT3SamplingPresent = false;
	private boolean bolT1MaskPresent = false;
	private boolean bolT2MaskPresent = false;
	private boolean bolT3MaskPresent = false;
	private boolean bolSerialAvail = false;
	private boolean bolT1EncPresent = false;
	private boolean bolT2EncPresent = false;
	private boolean bolT3EncPresent = false;
	private boolean bolT1HashPresent = false;
	private boolean bolT2HashPresent = false;
	private boolean bolT3HashPresent = false;
	private boolean bolSessionIDPresent = false;
	private boolean bolKSNPresent = false;
	public boolean bolReaderInitialized = false;
	
	/**
	 * Encrypted sections are rounded up to a multiple of this many bytes.
	 */
	private int blocksize = 16;
	
	/**
	 * Replaced with a new object on each parse.
	 */
	protected PGEncryptedSwipedCard card;
	
	
	
	/**
	 * card ends null when the frame yields neither a masked number nor an encrypted track 1 with a
	 * KSN. Any exception is printed, and card then ends null.
	 */
	protected void parseCardData() {
		try {
	
			Integer pos;
		
			this.card = new PGEncryptedSwipedCard();
			
			StringBuffer bts = new StringBuffer();
			for (int ii=0; ii<this._MSRData.length; ii++){
				String hexByte = Integer.toHexString(this._MSRData[ii] & 0xFF);
				if(hexByte.length() == 1){
					hexByte = "0" + hexByte;
				}
				bts.append(hexByte + " "); 
			}

			// For example, a status byte of 0x05 gives "00000101", which sets the flags for
			// decoded track 1 and decoded track 3.
			String[] t13Binary = padBin(Integer.toBinaryString(this._MSRData[4] & 0xFF));
			this.updateT13Status(t13Binary);

			Integer t1Length = Integer.parseInt(Integer.toString(this._MSRData[5]));
			Integer t2Length = Integer.parseInt(Integer.toString(this._MSRData[6]));
			Integer t3Length = Integer.parseInt(Integer.toString(this._MSRData[7]));

			String[] maskStatus = padBin(Integer.toBinaryString((this._MSRData[8] & 0xFF)));
			this.updateMaskDataSentStatus(maskStatus);
				
			String[] encStatus = padBin(Integer.toBinaryString((this._MSRData[9] & 0xFF)));
			this.updateEncDataSentStatus(encStatus);				
					
			// Frames of 30 bytes or fewer skip all field extraction, so the card has neither a
			// masked number nor a track 1 and ends null below.
			if (this._MSRData.length > 30) {

				StringBuilder t1Mask = new StringBuilder();
				// Data starts right after the 10-byte header.
				pos = 10;

				// Each masked byte is cast straight to a char. The whole masked track 1 is stored
				// as the masked number until it is split further down.
				if (bolT1MaskPresent) {
					for(int ii = 10; ii < (10 + t1Length); ii++){
						t1Mask.append(((char) this._MSRData[ii]));
					}
					pos = 10 +  t1Length;
					this.card.setMaskedCardNumber(t1Mask.toString());
				}

				// Masked tracks 2 and 3 are read only to move pos past them; their text is
				// discarded.
				StringBuilder t2Mask = new StringBuilder();
				if (bolT2MaskPresent) { 
					for(int ii = pos; ii < (pos + t2Length); ii++){
						t2Mask.append(((char) this._MSRData[ii]));
					}
					pos = pos + t2Length;

				}

				StringBuilder t3Mask = new StringBuilder();
				if (bolT3MaskPresent) { 
					for(int ii = pos; ii < (pos + t3Length); ii++){
						t3Mask.append(((char) this._MSRData[ii]));
					}
					pos = pos + t3Length;
				}				

				// encrypted tracks are padded to whole blocks
				int paddedT1Length;
				// For example, a track 1 length of 37 gives 37/16 = 2 with a remainder of 5, so 3
				// blocks, or 48 bytes.
				Integer workInt = t1Length / blocksize;
				if ((t1Length % blocksize) != 0) workInt++;
				paddedT1Length = workInt * blocksize;

				StringBuilder t1Encrypted = new StringBuilder();
				// Bytes are stored as two-digit lowercase hex, so track 1 holds twice
				// paddedT1Length characters, for example 96 for 48 bytes.
				if (bolT1EncPresent) {
					for(int ii = pos; ii < (pos + paddedT1Length); ii++){
						String hexByte = Integer.toHexString(this._MSRData[ii] & 0xFF);
						if(hexByte.length() == 1){
							hexByte = "0" + hexByte;
						}
						t1Encrypted.append(hexByte);												
					}
					pos = pos + paddedT1Length;
					this.card.setTrack1(t1Encrypted.toString());
				}				

				int paddedT2Length;
				workInt = t2Length / blocksize;
				if ((t2Length % blocksize) != 0) workInt++;
				paddedT2Length = workInt * blocksize;

				StringBuilder t2Encrypted = new StringBuilder();
				if (bolT2EncPresent) {
					for(int ii = pos; ii < (pos + paddedT2Length); ii++){
						String hexByte = Integer.toHexString(this._MSRData[ii] & 0xFF);
						if(hexByte.length() == 1){
							hexByte = "0" + hexByte;
						}
						t2Encrypted.append(hexByte);
					}
					pos = pos + paddedT2Length;
					this.card.setTrack2(t2Encrypted.toString());
				}		

				int paddedT3Length;
				workInt = t3Length / blocksize;
				if ((t3Length % blocksize) != 0) workInt++;
				paddedT3Length = workInt * blocksize;

				StringBuilder t3Encrypted = new StringBuilder();
				if (bolT3EncPresent) {
					for(int ii = pos; ii < (pos + paddedT3Length); ii++){
						String hexByte = Integer.toHexString(this._MSRData[ii] & 0xFF);
						if(hexByte.length() == 1){
							hexByte = "0" + hexByte;
						}
						t3Encrypted.append(hexByte);
					}
					pos = pos + paddedT3Length;
					this.card.setTrack3(t3Encrypted.toString());
				}

				// Each hash is a fixed 20 bytes; it is read to advance pos but not stored on the
				// card.
				StringBuilder t1Hash = new StringBuilder();
				if (bolT1HashPresent) {
					for(int ii = pos; ii < (pos + 20); ii++){
						t1Hash.append(((char) this._MSRData[ii]));
					}
					pos = pos + 20;
				}

				StringBuilder t2Hash = new StringBuilder();
				if (bolT2HashPresent) {
					for(int ii = pos; ii < (pos + 20); ii++){
						t2Hash.append(((char) this._MSRData[ii]));
					}
					pos = pos + 20;
				}

				StringBuilder t3Hash = new StringBuilder();
				if (bolT3HashPresent) {
					for(int ii = pos; ii < (pos + 20); ii++){
						t3Hash.append(((char) this._MSRData[ii]));
					}
					pos = pos + 20;
				}

				// the KSN is the 10 bytes starting 13 bytes from the end
				StringBuilder ksn = new StringBuilder();
				// The KSN is read only if at least 13 bytes remain after pos. For example, with
				// length 200 and pos 150, 50 bytes remain, so bytes 187 to 196 are read.
				int ksnPad = this._MSRData.length - pos;

				if (ksnPad >= 13) {
					ksnPad = this._MSRData.length - 13;


					for(int ii = (ksnPad); ii < ((ksnPad) + 10); ii++){
						String hexByte = Integer.toHexString(this._MSRData[ii] & 0xFF);
						if(hexByte.length() == 1){
							hexByte = "0" + hexByte;
						}
						ksn.append(hexByte);
					}	

					this.card.setKsn(ksn.toString());				
				}
			}
			
			//begin check for errors, correct errors, and handle data
			if(this.card.getMaskedCardNumber() != null) {
				String[] cardInfo = this.card.getMaskedCardNumber().split("\\^");
				if(cardInfo.length > 1){
					this.card.setCardholderName(cardInfo[1]);
					this.card.setMaskedCardNumber(cardInfo[0].substring(2));
					// The first four date characters are swapped in pairs, so "2512" becomes
					// "1225".
					String date = (cardInfo[2].substring(2, 4) + cardInfo[2].substring(0,2));
					this.card.setExpirationDate(date);
				}
				
				// A "LAST/FIRST" name becomes "FIRST LAST"; a name with no slash is kept as it is.
				String[] nameParts = this.card.getCardholderName().split("\\/");
				if (nameParts.length >1){
					if(!nameParts[1].endsWith(" ")) nameParts[1] = nameParts[1] + " ";
					this.card.setCardholderName(nameParts[1] + nameParts[0]);
				} else {
					this.card.setCardholderName(nameParts[0]);
				}
			} else if( (this.card.getTrack1() != null) && (this.card.getTrack1().length() >= 1)){ 
				if((this.card.getKsn() == null) || (this.card.getKsn().length() < 10)){
					  this.card = null; // Invalid Swipe
				}
					
			} else {
				this.card = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
			this.card = null; // Invalid Swipe
		}

		return;
	}
	
	/**
	 * Bit positions are counted from the least significant bit, which is index 7. Bits 0 to 2 mark
	 * encrypted tracks 1 to 3, bits 3 to 5 mark hashes, bit 6 marks a session ID and bit 7 marks
	 * the KSN. For example, 0x81 sets encrypted track 1 and KSN.
	 */
	private void updateEncDataSentStatus(String[] encStatusData)
	{
		if (encStatusData.length == 8)
		{
			if(Integer.parseInt(encStatusData[7]) == 1)
				this.bolT1EncPresent = true;
			else
				this.bolT1EncPresent = false;
			
			if(Integer.parseInt(encStatusData[6]) == 1)
				this.bolT2EncPresent = true;
			else
				this.bolT2EncPresent = false;
			
			if(Integer.parseInt(encStatusData[5]) == 1)
				this.bolT3EncPresent = true;
			else
				this.bolT3EncPresent = false;
			
			if(Integer.parseInt(encStatusData[4]) == 1)
				this.bolT1HashPresent = true;
			else
				this.bolT1HashPresent = false;
			
			if(Integer.parseInt(encStatusData[3]) == 1)
				this.bolT2HashPresent = true;
			else
				this.bolT2HashPresent = false;
			
			if(Integer.parseInt(encStatusData[2]) == 1)
				this.bolT3HashPresent = true;
			else
				this.bolT3HashPresent = false;
			
			if(Integer.parseInt(encStatusData[1]) == 1) 
				this.bolSessionIDPresent = true;
			else
				this.bolSessionIDPresent = false;
			
			if(Integer.parseInt(encStatusData[0]) == 1)
				this.bolKSNPresent = true;
			else
				this.bolKSNPresent = false;
		}
	}
	
	/**
	 * Bits 0 to 2 mark masked tracks 1 to 3 and bit 7 marks the serial number; bits 3 to 6 are
	 * ignored.
	 */
	private void updateMaskDataSentStatus(String[] maskStatusData)
	{
		if (maskStatusData.length == 8)
		{
			if(Integer.parseInt(maskStatusData[7]) == 1)
				this.bolT1MaskPresent = true;
			else
				this.bolT1MaskPresent = false;
			
			if(Integer.parseInt(maskStatusData[6]) == 1)
				this.bolT2MaskPresent = true;
			else
				this.bolT2MaskPresent = false;
			
			if(Integer.parseInt(maskStatusData[5]) == 1)
				this.bolT3MaskPresent = true;
			else
				this.bolT3MaskPresent = false;
			
			if(Integer.parseInt(maskStatusData[0]) == 1) 
				this.bolSerialAvail = true;
			else
				this.bolSerialAvail = false;
		}
	}
	
	/**
	 * Bits 0 to 2 mark decoded tracks 1 to 3 and bits 3 to 5 mark sampling data; bits 6 and 7 are
	 * ignored.
	 */
	private void updateT13Status(String[] t13Status)
	{
		if (t13Status.length == 8)
		{
			if(Integer.parseInt(t13Status[7]) == 1)
				this.bolT1DecodedPresent = true;
			else
				this.bolT1DecodedPresent = false;
			
			if(Integer.parseInt(t13Status[6]) == 1)
				this.bolT2DecodedPresent = true;
			else
				this.bolT2DecodedPresent = false;
			
			if(Integer.parseInt(t13Status[5]) == 1)
				this.bolT3DecodedPresent = true;
			else
				this.bolT3DecodedPresent = false;
			
			if(Integer.parseInt(t13Status[4]) == 1)
				this.bolT1SamplingPresent = true;
			else
				this.bolT1SamplingPresent = false;
			
			if(Integer.parseInt(t13Status[3]) == 1)
				this.bolT2SamplingPresent = true;
			else
				this.bolT2SamplingPresent = false;
			
			if(Integer.parseInt(t13Status[2]) == 1)
				this.bolT3SamplingPresent = true;
			else
				this.bolT3SamplingPresent = false;
		}
	}
	
	// left-pads the binary string to 8 digits and splits it into single digits
	private String[] padBin(String input)
	{
		String response = "";
		
		// For example, "101" from 0x05 gets five zeros prepended, giving "00000101".
		if (input.length() < 8)
		{
			int count;

			for (count = 0; count < (8 - input.length()); count++){
				response = response + "0";
			}

			input = response + input;
		}
		
		// Copying the last 8 entries drops any leading empty string that split("") may produce,
		// leaving one digit per entry.
		String[] workBreakdown = input.split("");
		String[] breakdown = new String[8];
		System.arraycopy(workBreakdown, workBreakdown.length - 8, breakdown, 0, 8);
		return breakdown;
	}
}
