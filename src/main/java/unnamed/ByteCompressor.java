/*
 * Compresses and restores byte arrays with an LZ-style scheme that has two levels, chosen by
 * windowBits 1 or 3 and stored in bits 2–3 of the first header byte. compress writes a 9-byte
 * header and then groups of up to 31 items. Each group starts with a 4-byte little-endian control
 * word whose bits, lowest first, mark each item as a literal byte (0) or a match token (1). Level
 * 1 tokens name a hash bucket instead of a distance, so decompress must rebuild the same hash
 * table from its own output, in the same order, while level 3 tokens carry explicit back
 * distances. Both sides compute the same cutOff, the length minus 11, past which every item is a
 * literal.
 */
package unnamed;

public class ByteCompressor {

    /**
     * Number of slots per bucket at level 3; level 1 allocates hashBucketSize >> 4, which is a
     * single slot.
     */
    private static final int hashBucketSize = 0x10;
    /**
     * Number of hash buckets; hash indexes are masked with windowSize - 1, so this must stay a
     * power of two.
     */
    private static final int windowSize = 0x1000;
    private static final int wordLength = 4;
    private static final int largeHeaderSize = 9;
    private static final int sizeFieldOffset = 2;
    private static final int lengthFieldSize = 4;
    private static final int headerTrailerSize = 6;
    private static final int FLAG_COMPRESSED = 1;

    public static final int MODE_LITERAL_FLAG = 0;
    public static final int MODE_COMPRESSED = 1;
    public static final int MODE_STORED = 0;
    public static final int FLAG_COPY = 5;
    public static final int CODEC_RAW = 0;


    /**
     * Bit 1 of the first byte selects the 9-byte header, which holds 4-byte compressed and
     * original lengths at offsets 1 and 5. Without that bit the header is 3 bytes, with one-byte
     * lengths at offsets 1 and 2. writeHeader always sets the bit.
     */
    public static int headerLength(byte[] input) {
        return (input[0] & 2) == 2 ? largeHeaderSize : sizeFieldOffset + 1;
    }

    public static long readCompressedLength(byte[] input) {
        return headerLength(input) == largeHeaderSize ? readLittleEndian(input, 1, 4) : readLittleEndian(input, 1, 1);
    }

    public static long readOriginalLength(byte[] input) {
        return headerLength(input) == largeHeaderSize ? readLittleEndian(input, 5, 4) : readLittleEndian(input, sizeFieldOffset, 1);
    }


    /**
     * Writes the low `bytes` bytes of value, least significant first; for example, 0x1234 with
     * bytes 2 stores 0x34 and then 0x12.
     */
    public static void writeLittleEndian(byte[] buf, int index, long value, int bytes) {
        for (int count = 0; count < bytes; count++) {
            buf[index + count] = (byte) (value >>> count * 8);
        }
    }

    public static long readLittleEndian(byte[] buf, int index, int bytes) {
        long result = 0;
        for (int count = 0; count < bytes; count++) {
            // Masking with 0xFFL stops a negative byte from sign-extending into the higher bits of
            // the result.
            result |= (buf[index + count] & 0xFFL) << count * 8;
        }
        return result;
    }


    /**
     * Byte 0 packs the compressed flag in bit 0, the large-header bit 1, the level in bits 2–3 and
     * bit 6. Bytes 1–4 take compressedSize and bytes 5–8 take uncompressedSize, which matches the
     * large-header readers above.
     */
    private static void writeHeader(byte[] outBuf, int compressionMode, boolean isCompressed, int uncompressedSize, int compressedSize) {
        outBuf[0] = (byte) ((isCompressed ? 1 : 0) | 2);
        outBuf[0] = (byte) ((byte) (compressionMode << 2) | outBuf[0]);
        outBuf[0] |= 0x40;
        outBuf[0] |= 0;
        writeLittleEndian(outBuf, sizeFieldOffset - 1, compressedSize, 4);
        writeLittleEndian(outBuf, sizeFieldOffset + 3, uncompressedSize, 4);
    }

    public static byte[] compress(byte[] inBuf, int windowBits) {
        // The extra 400 bytes leave room for the 9-byte header and the 4-byte control words on top
        // of the input length.
        byte[] outBuf = new byte[inBuf.length + 400];
        int[] hashHead = new int[windowSize];
        byte[] hashCount = new byte[windowSize];
        // Positions after cutOff are handled by the literal-only tail loop, which leaves room for
        // the match code to read bytes ahead of inPos. decompress derives the same value from the
        // original length.
        int cutOff = inBuf.length - headerTrailerSize - wordLength - 1;
        int[][] hashList;

        // Only levels 1 and 3 are accepted. This check runs before the empty-input case, so an
        // empty array with any other level still throws.
        if (windowBits == 1 || windowBits == 3) {
            if (windowBits == 1) {
                hashList = new int[windowSize][hashBucketSize >> 4];
            } else {
                hashList = new int[windowSize][hashBucketSize];
            }
        } else {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Empty input returns an empty array with no header.
        if (inBuf.length == 0) {
            return new byte[0];
        }
        // Output starts after the 9-byte header and the first control word, which is reserved at
        // offset 9.
        int outPos = 13;
        int inPos = 0;
        int flagPos = 9;
        int word = 0;
        if (inPos <= cutOff) {
            word = (int) readLittleEndian(inBuf, inPos, wordLength - 1);
        }
        int literalLength = 0;
        // flags starts with a sentinel in bit 31. Each item shifts it right by one and a match
        // sets the new bit 31, so the sentinel reaches bit 0 after 31 items.
        long flags = 0x80000000L;
        while (inPos <= cutOff) {
            if ((flags & 1L) == 1L) {
                // Store the input as is when compression does not pay off
                if (inPos > (inBuf.length >> 2) * 3 && outPos > inPos - (inPos >> 5)) {
                    // For example, with 1000 bytes of input the fallback can fire at inPos 760,
                    // which is past 750, if outPos exceeds 760 - 23 = 737. The result is a header
                    // with the compressed flag clear, followed by the raw input.
                    byte[] stored = new byte[inBuf.length + 9];
                    writeHeader(stored, windowBits, false, inBuf.length, inBuf.length + 9);
                    System.arraycopy(inBuf, 0, stored, 9, inBuf.length);
                    return stored;
                }
                // The >>> 1 drops the sentinel and moves the 31 item bits into bits 0–30. The new
                // bit 31 is what decompress sees as flags == 1 after 31 shifts.
                writeLittleEndian(outBuf, flagPos, flags >>> 1 | 0x80000000L, 4);
                flags = 0x80000000L;
                flagPos = outPos;
                outPos += 4;
            }
            // Level 1 keeps one position per bucket in hashList and the last 3-byte word seen in
            // hashHead. A match needs the current word to equal that stored word exactly, so hash
            // collisions are rejected without reading the earlier input.
            if (windowBits == 1) {
                int hashIndex = (word >>> 12 ^ word) & (windowSize - 1);
                int previousIndex = hashList[hashIndex][0];
                int flagReset = hashHead[hashIndex] ^ word;
                hashHead[hashIndex] = word;
                hashList[hashIndex][0] = inPos;
                // A match is taken when the bucket has been used and the earlier position is more
                // than 2 back. At distance 1 it is taken only inside a run where at least 3
                // literals precede and the bytes from inPos-3 to inPos+2 are all equal.
                if (flagReset == 0 && hashCount[hashIndex] != 0
                        && (inPos - previousIndex > 2
                        || inPos == previousIndex + 1 && literalLength >= 3 && inPos > 3 && inBuf[inPos] == inBuf[inPos - 3]
                        && inBuf[inPos] == inBuf[inPos - 2] && inBuf[inPos] == inBuf[inPos - 1] && inBuf[inPos] == inBuf[inPos + 1] && inBuf[inPos] == inBuf[inPos + 2])) {
                    flags = flags >>> 1 | 0x80000000L;
                    int position = inPos + 3;
                    // If the fourth byte differs, the match is 3 bytes long and is written as
                    // nibble 1; decompress adds 2 to get 3.
                    if (inBuf[previousIndex + 3] != inBuf[position]) {
                        int token = hashIndex << 4 | 1;
                        outBuf[outPos + 0] = (byte) (token >>> 0);
                        outBuf[outPos + 1] = (byte) (token >>> 8);
                        outPos += 2;
                    } else {
                        // The match length is capped at 255 and at len - 4 - inPos bytes.
                        int matchLength = inBuf.length - 4 - inPos + 1 - 1 > 255 ? 255 : inBuf.length - 4 - inPos + 1 - 1;
                        position = inPos + 4;
                        if (inBuf[previousIndex + position - inPos] == inBuf[position]) {
                            position++;
                            if (inBuf[previousIndex + position - inPos] == inBuf[position]) {
                                position++;
                                while (true) {
                                    int length = position - inPos;
                                    if (inBuf[previousIndex + length] != inBuf[position] || length >= matchLength) {
                                        break;
                                    }
                                    position++;
                                }
                            }
                        }
                        // For example, length 10 becomes nibble 8 under hashIndex << 4 in two
                        // bytes, and decompress adds the 2 back. A length of 18 or more leaves the
                        // nibble 0 and puts the length in a third byte.
                        int length = position - inPos;
                        int token = hashIndex << 4;
                        if (length < 0x12) {
                            length -= 2;
                            int packed = length | token;
                            outBuf[outPos + 0] = (byte) (packed >>> 0);
                            outBuf[outPos + 1] = (byte) (packed >>> 8);
                            outPos += 2;
                        } else {
                            writeLittleEndian(outBuf, outPos, length << 16 | token, 3);
                            outPos += 3;
                        }
                    }
                    // Positions inside the match are not hashed; decompress mirrors this by moving
                    // lastHashed past the copied bytes.
                    word = (int) readLittleEndian(inBuf, position, wordLength - 1);
                    inPos = position;
                    literalLength = 0;
                    continue;
                }
                literalLength++;
                hashCount[hashIndex] = (byte) 1;
                outBuf[outPos] = inBuf[inPos];
                inPos++;
                outPos++;
                // Rolls the 3-byte window: the oldest byte drops out and inPos + 2 of the advanced
                // position becomes the new top byte.
                word = word >>> 8 & 0x00FFFF | (inBuf[inPos + 2] & 0xFF) << 16;
                flags >>>= 1;
                continue;
            }
            // Level 3 recomputes the word at each step and probes up to 16 earlier positions in
            // the bucket. Buckets hold only positions, so the 3 bytes are checked against the
            // input.
            word = (int) readLittleEndian(inBuf, inPos, wordLength - 1);
            int matchLength = inBuf.length - 4 - inPos + 1 - 1 > 255 ? 255 : inBuf.length - 4 - inPos + 1 - 1;
            int hashIndex = (word >>> 12 ^ word) & (windowSize - 1);
            // hashCount is a byte counter of insertions; while it is below 16, it limits probing
            // to the slots that have been filled.
            int bucketCount = hashCount[hashIndex];
            int distance = 0;
            int bucketSize = 0;
            // A negative count means the bucket has wrapped, so every slot is probed
            for (int probeCount = 0; probeCount < hashBucketSize && (bucketCount > probeCount || bucketCount < 0); probeCount++) {
                int previousIndex = hashList[hashIndex][probeCount];
                // Besides matching the 3 bytes, a candidate must lie at least 3 bytes back.
                if ((byte) word == inBuf[previousIndex]
                        && (byte) (word >>> 8) == inBuf[previousIndex + 1]
                        && (byte) (word >>> 16) == inBuf[previousIndex + 2]
                        && previousIndex < inPos - 2) {
                    int compressedLength;
                    for (compressedLength = 3; inBuf[previousIndex + compressedLength] == inBuf[inPos + compressedLength] && compressedLength < matchLength; compressedLength++) {
                    }
                    // The longest match wins; on equal length the later position, which has the
                    // shorter distance, is kept.
                    if (compressedLength > bucketSize || compressedLength == bucketSize && previousIndex > distance) {
                        bucketSize = compressedLength;
                        distance = previousIndex;
                    }
                }
            }
            // Using count & 15 as the slot index makes each bucket a ring that overwrites its
            // oldest position.
            hashList[hashIndex][bucketCount & (hashBucketSize - 1)] = inPos;
            bucketCount++;
            hashCount[hashIndex] = (byte) bucketCount;
            int compressedLength;
            // A match needs at least 3 bytes and a distance below 131071, so the distance fits the
            // 17-bit field of the widest forms.
            if (bucketSize >= 3 && (compressedLength = inPos - distance) < 1024 * 128 - 1) {
                // Every position inside the match is hashed too, so later searches can reach it.
                for (int cacheIndex = 1; cacheIndex < bucketSize; cacheIndex++) {
                    int position = inPos + cacheIndex;
                    word = (int) readLittleEndian(inBuf, position, wordLength - 1);
                    int index = (word >>> 12 ^ word) & (windowSize - 1);
                    byte slot = hashCount[index]++;
                    hashList[index][slot & (hashBucketSize - 1)] = position;
                }
                inPos += bucketSize;
                flags = flags >>> 1 | 0x80000000L;
                // The low two bits tag the token. 00 is one byte, length 3, distance up to 63. 01
                // is two bytes, length 3, distance up to 16383. 10 is two bytes with length-3 in
                // bits 2–5 and a distance up to 1023 from bit 6; for example, distance 500 and
                // length 10 give (500 << 6) | (7 << 2) | 2 = 32030.
                if (bucketSize == 3 && compressedLength <= 63) {
                    writeLittleEndian(outBuf, outPos, compressedLength << 2, 1);
                    outPos++;
                } else if (bucketSize == 3 && compressedLength <= 1024 * 16 - 1) {
                    writeLittleEndian(outBuf, outPos, (compressedLength << 2) | 1, 2);
                    outPos += 2;
                } else if (bucketSize <= 18 && compressedLength <= 1023) {
                    bucketSize -= 3;
                    writeLittleEndian(outBuf, outPos, (compressedLength << 6) | (bucketSize << 2) | 2, 2);
                    outPos += 2;
                } else if (bucketSize <= 33) {
                    bucketSize -= 2;
                    writeLittleEndian(outBuf, outPos, (compressedLength << 7) | (bucketSize << 2) | 3, 3);
                    outPos += 3;
                } else {
                    bucketSize -= 3;
                    writeLittleEndian(outBuf, outPos, (compressedLength << 15) | (bucketSize << 7) | 3, 4);
                    outPos += 4;
                }
            } else {
                outBuf[outPos] = inBuf[inPos];
                inPos++;
                outPos++;
                flags >>>= 1;
            }
        }
        // The remaining bytes are copied as literals, still grouped under control words.
        while (inPos <= inBuf.length - 1) {
            if ((flags & 1L) == 1L) {
                writeLittleEndian(outBuf, flagPos, flags >>> 1 | 0x80000000L, 4);
                flagPos = outPos;
                flags = 0x80000000L;
                outPos += 4;
            }
            outBuf[outPos] = inBuf[inPos];
            inPos++;
            outPos++;
            flags >>>= 1;
        }
        // Shifts a partly filled control word until its sentinel reaches bit 0, so its items end
        // up in the low bits just as in a full word. decompress stops by length, so the unused
        // high bits are not acted on.
        while ((flags & 1L) != 1L) {
            flags >>>= 1;
        }
        writeLittleEndian(outBuf, flagPos, flags >>> 1 | 0x80000000L, 4);
        // The compressed size recorded in the header is the final outPos, which includes the
        // header.
        writeHeader(outBuf, windowBits, true, inBuf.length, outPos);
        byte[] result = new byte[outPos];
        System.arraycopy(outBuf, 0, result, 0, outPos);
        return result;
    }

    public static byte[] decompress(byte[] inBuf) {

        int outLen = (int) readOriginalLength(inBuf);
        int inPos = ByteCompressor.headerLength(inBuf);
        byte[] outBuf = new byte[outLen];
        int[] hashHead = new int[windowSize];
        byte[] hashCount = new byte[windowSize];
        // This cutOff matches the one in compress, so both sides switch to literals at the same
        // output position.
        int cutOff = outLen - headerTrailerSize - wordLength - 1;
        int outPos = 0;

        // The level comes from bits 2–3 of the header byte that writeHeader set.
        int windowBits = (inBuf[0] >>> 2) & 3;
        if (windowBits != 1 && windowBits != 3) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // A clear bit 0 marks the stored form, whose input after the header is the original data.
        if ((inBuf[0] & 1) != 1) {
            byte[] stored = new byte[outLen];
            System.arraycopy(inBuf, ByteCompressor.headerLength(inBuf), stored, 0, outLen);
            return stored;
        }

        // flags == 1 means that the 31 items of the current control word are used up. Starting at
        // 1 makes the loop read the first control word.
        long flags = 1L;
        int lastHashed = -1;
        int word = 0;
        while (true) {
            if (flags == 1L) {
                flags = readLittleEndian(inBuf, inPos, 4);
                inPos += 4;
                // Token bytes are preloaded into word only while output is before cutOff, where
                // tokens can still occur.
                if (outPos <= cutOff) {
                    long next;
                    if (windowBits == 1) {
                        next = readLittleEndian(inBuf, inPos, 3);
                    } else {
                        next = readLittleEndian(inBuf, inPos, wordLength);
                    }
                    word = (int) next;
                }
            }
            if ((flags & 1L) == 1L) {
                flags >>>= 1;
                int matchPos;
                int matchLength;
                if (windowBits == 1) {
                    // A level 1 token carries the bucket index in bits 4–15, and the source is
                    // whatever position this decoder's own hashHead holds there. A nibble of 0
                    // means a third byte holds the full length.
                    matchPos = hashHead[word >>> 4 & (windowSize - 1)];
                    matchLength = word & 0xF;
                    if (matchLength != 0) {
                        matchLength += 2;
                        inPos += 2;
                    } else {
                        matchLength = inBuf[inPos + 2] & 0xFF;
                        inPos += 3;
                    }
                } else {
                    int distance;
                    // For example, the one-byte token 0xA0 has low bits 00 and gives distance 0xA0
                    // >>> 2 = 40 with length 3.
                    if ((word & 3) == 0) {
                        distance = (word & 0xFF) >>> 2;
                        inPos++;
                        matchLength = 3;
                    } else if ((word & 2) != 0) {
                        if ((word & 1) == 0) {
                            distance = (word & 0xFFFF) >>> 6;
                            matchLength = (word >>> 2 & 0x0F) + 3;
                            inPos += 2;
                        } else if ((word & 0x7F) != 3) {
                            distance = word >>> 7 & 0x1FFFF;
                            matchLength = (word >>> 2 & 0x1F) + 2;
                            inPos += 3;
                        } else {
                            distance = word >>> 15;
                            matchLength = (word >>> 7 & 0xFF) + 3;
                            inPos += 4;
                        }
                    } else {
                        distance = (word & 0xFFFF) >>> 2;
                        inPos += 2;
                        matchLength = 3;
                    }
                    matchPos = outPos - distance;
                }

                // Start copy
                outBuf[outPos + 0] = outBuf[matchPos + 0];
                outBuf[outPos + 1] = outBuf[matchPos + 1];
                outBuf[outPos + 2] = outBuf[matchPos + 2];

                // The copy runs byte by byte, so a source that overlaps the destination repeats
                // data; distance 1 with length 10 writes one byte ten times.
                for (int i = 3; i < matchLength; i++) {
                    outBuf[outPos + i] = outBuf[matchPos + i];
                }
                outPos += matchLength;
                // END copy

                long next;
                if (windowBits == 1) {
                    // Hashes each position from lastHashed + 1 up to the match start with a
                    // rolling 3-byte window, in the order the compressor inserted them. Setting
                    // lastHashed to the last copied byte then skips the positions inside the
                    // match.
                    int hashWord = (int) readLittleEndian(outBuf, lastHashed + 1, 3);
                    while (lastHashed < outPos - matchLength) {
                        lastHashed++;
                        int hashIndex = (hashWord >>> 12 ^ hashWord) & (windowSize - 1);
                        hashHead[hashIndex] = lastHashed;
                        hashCount[hashIndex] = (byte) 1;
                        hashWord = hashWord >>> 8 & 0x00FFFF | (outBuf[lastHashed + 3] & 0xFF) << 16;
                    }
                    next = readLittleEndian(inBuf, inPos, 3);
                } else {
                    next = readLittleEndian(inBuf, inPos, wordLength);
                }
                word = (int) next;
                lastHashed = outPos - 1;
            } else {
                if (outPos > cutOff) {
                    // Near the end the remaining bytes are all literals
                    while (outPos <= outLen - 1) {
                        // Control words in the tail are skipped without being read, because every
                        // item there is a literal.
                        if (flags == 1L) {
                            inPos += 4;
                            flags = 0x80000000L;
                        }
                        outBuf[outPos] = inBuf[inPos];
                        outPos++;
                        inPos++;
                        flags >>>= 1;
                    }
                    return outBuf;
                }
                outBuf[outPos] = inBuf[inPos];
                outPos++;
                inPos++;
                flags >>>= 1;
                int low;
                int high;
                if (windowBits == 1) {
                    // A position is hashed once all three of its bytes are decoded, which means up
                    // to outPos - 3.
                    while (lastHashed < outPos - 3) {
                        lastHashed++;
                        int hashWord = (int) readLittleEndian(outBuf, lastHashed, 3);
                        int hashIndex = (hashWord ^ hashWord >>> 12) & (windowSize - 1);
                        hashHead[hashIndex] = lastHashed;
                        hashCount[hashIndex] = (byte) 1;
                    }
                    // Rolls the token window by one byte: level 1 keeps 3 bytes and level 3 keeps
                    // 4.
                    low = 0x00FFFF & word >> 8;
                    high = (inBuf[inPos + 2] & 0xFF) << 16;
                } else {
                    low = 0x00FFFF & word >> 8 | (inBuf[inPos + 2] & 0xFF) << 16;
                    high = (inBuf[inPos + 3] & 0xFF) << 24;
                }
                word = low | high;
            }
        }
    }
}
