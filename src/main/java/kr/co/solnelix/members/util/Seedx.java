/*
 * Encrypts a byte range with the SEED block cipher in CBC mode with PKCS#7 padding, using Bouncy
 * Castle. The class holds only this static method and throws if instantiated.
 */
package kr.co.solnelix.members.util;

import java.util.Arrays;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * COMMENT SEED CBC (PKCS#7 padding)
 */
public class Seedx {

	private Seedx() {
		throw new IllegalStateException("Utility class");
	}

	/* data[offset, offset + length) 를 SEED CBC 로 암호화 */
	public static byte[] seedCbcEncrypt(byte[] key, byte[] iv, byte[] data, int offset, int length) throws InvalidCipherTextException {
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
		// CBCBlockCipher rejects an IV whose length is not one 16-byte block.
		cipher.init(true, new ParametersWithIV(new KeyParameter(key), iv));

		// getOutputSize leaves room for the padding. With 16-byte SEED blocks, 20 input bytes give
		// 32: processBytes writes 16, and doFinal pads the last 4 to another 16.
		byte[] out = new byte[cipher.getOutputSize(length)];
		int len = cipher.processBytes(data, offset, length, out, 0);
		len += cipher.doFinal(out, len);

		return Arrays.copyOf(out, len);
	}
}
