/*
 * A fixed 32-byte command frame header. SerialToArray writes the fields little-endian and
 * ParseFromArray reads them back in the same order. The layout is size (4), flag (4), command
 * category (2), command id (2), business id (8), transaction id (8), result (4). mCreateTime is
 * not part of the wire format. Parsing sets all fields only when at least 32 bytes are supplied.
 * Otherwise it returns false and leaves the object untouched.
 */
package com.valvovik.define;

public class ProtocolHead {

    /**
     * 4 + 4 + 2 + 2 + 8 + 8 + 4 = 32, so serialization fills the buffer exactly. Adding or
     * widening a field requires changing this, or the writes overflow the array.
     */
    public static final int headLength = 32;    // CMD帧头长度

    /**
     * 序列化成byte字节数组
     */
    public byte[] SerialToArray() {
        // iID is the running byte offset. Each block writes the lowest byte at the lowest index
        // and then advances iID by the field width.
        byte data[] = new byte[headLength];
        int iID = 0;

        // Example: uiSize 288 (0x00000120) becomes bytes 0x20, 0x01, 0x00, 0x00 at offsets 0–3.
        data[iID + 3] = (byte) ((uiSize >> 24) & 0x00FF);
        data[iID + 2] = (byte) ((uiSize >> 16) & 0x00FF);
        data[iID + 1] = (byte) ((uiSize >> 8) & 0x00FF);
        data[iID] = (byte) (uiSize & 0x00FF);
        iID += 4;

        data[iID + 3] = (byte) ((uiFlag >> 24) & 0x00FF);
        data[iID + 2] = (byte) ((uiFlag >> 16) & 0x00FF);
        data[iID + 1] = (byte) ((uiFlag >> 8) & 0x00FF);
        data[iID] = (byte) (uiFlag & 0x00FF);
        iID += 4;

        // A short is promoted to int with sign extension before the shift. The 0xFF mask keeps
        // only one byte, so -1 is written as 0xFF, 0xFF.
        data[iID + 1] = (byte) ((uiCmdCat >> 8) & 0x00FF);
        data[iID] = (byte) (uiCmdCat & 0x00FF);
        iID += 2;

        data[iID + 1] = (byte) ((uiCmdId >> 8) & 0x00FF);
        data[iID] = (byte) (uiCmdId & 0x00FF);
        iID += 2;

        // Shifts of 0 to 56 on the long emit all eight bytes.
        data[iID + 7] = (byte) ((uiBusinessId >> 56) & 0x00FF);
        data[iID + 6] = (byte) ((uiBusinessId >> 48) & 0x00FF);
        data[iID + 5] = (byte) ((uiBusinessId >> 40) & 0x00FF);
        data[iID + 4] = (byte) ((uiBusinessId >> 32) & 0x00FF);
        data[iID + 3] = (byte) ((uiBusinessId >> 24) & 0x00FF);
        data[iID + 2] = (byte) ((uiBusinessId >> 16) & 0x00FF);
        data[iID + 1] = (byte) ((uiBusinessId >> 8) & 0x00FF);
        data[iID] = (byte) (uiBusinessId & 0x00FF);
        iID += 8;

        data[iID + 7] = (byte) ((uiTransactionId >> 56) & 0x00FF);
        data[iID + 6] = (byte) ((uiTransactionId >> 48) & 0x00FF);
        data[iID + 5] = (byte) ((uiTransactionId >> 40) & 0x00FF);
        data[iID + 4] = (byte) ((uiTransactionId >> 32) & 0x00FF);
        data[iID + 3] = (byte) ((uiTransactionId >> 24) & 0x00FF);
        data[iID + 2] = (byte) ((uiTransactionId >> 16) & 0x00FF);
        data[iID + 1] = (byte) ((uiTransactionId >> 8) & 0x00FF);
        data[iID] = (byte) (uiTransactionId & 0x00FF);
        iID += 8;

        data[iID + 3] = (byte) ((iResult >> 24) & 0x00FF);
        data[iID + 2] = (byte) ((iResult >> 16) & 0x00FF);
        data[iID + 1] = (byte) ((iResult >> 8) & 0x00FF);
        data[iID] = (byte) (iResult & 0x00FF);
        // After the result block iID is 32, equal to headLength.
        iID += 4;

        return data;
    }

    /**
     * 反序列化到head
     */
    public boolean ParseFromArray(byte[] data) {
        boolean bRet = false;

        // A shorter array yields false with no field changed. A null array throws on data.length.
        if (data.length >= headLength) {//判定是否一个值长度实效


            int iID = 0;

            uiSize = 0;
            // Masking with 0xFF turns Java's signed byte into 0–255. Without it, a byte 0x80 would
            // add -128 instead of 128.
            uiSize += (((data[iID + 0]) & 0x00FF));
            uiSize += (((data[iID + 1]) & 0x00FF) << 8);
            uiSize += (((data[iID + 2]) & 0x00FF) << 16);
            // A top byte of 0x80 or more sets bit 31, so sizes of 2^31 or above read back as
            // negative ints.
            uiSize += (((data[iID + 3]) & 0x00FF) << 24);
            iID += 4;

            uiFlag = 0;
            uiFlag += (((data[iID + 0]) & 0x00FF));
            uiFlag += (((data[iID + 1]) & 0x00FF) << 8);
            uiFlag += (((data[iID + 2]) & 0x00FF) << 16);
            uiFlag += (((data[iID + 3]) & 0x00FF) << 24);
            iID += 4;

            uiCmdCat = 0;
            // The sum is built as an int, and the compound assignment narrows it to short, so
            // bytes 0xFF, 0xFF read back as -1.
            uiCmdCat += (((data[iID + 0]) & 0x00FF));
            uiCmdCat += (((data[iID + 1]) & 0x00FF) << 8);
            iID += 2;

            uiCmdId = 0;
            uiCmdId += (((data[iID + 0]) & 0x00FF));
            uiCmdId += (((data[iID + 1]) & 0x00FF) << 8);
            iID += 2;

            uiBusinessId = 0;

            // Reads from the highest byte (index 7) down, shifting left 8 after each add but the
            // last, so index 0 ends as the lowest byte. This mirrors the write order.
            uiBusinessId += ((data[iID + 7]) & 0x00FF);
            uiBusinessId <<= 8;
            uiBusinessId += ((data[iID + 6]) & 0x00FF);
            uiBusinessId <<= 8;
            uiBusinessId += ((data[iID + 5]) & 0x00FF);
            uiBusinessId <<= 8;
            uiBusinessId += ((data[iID + 4]) & 0x00FF);
            uiBusinessId <<= 8;

            uiBusinessId += ((data[iID + 3]) & 0x00FF);
            uiBusinessId <<= 8;
            uiBusinessId += ((data[iID + 2]) & 0x00FF);
            uiBusinessId <<= 8;
            uiBusinessId += ((data[iID + 1]) & 0x00FF);
            uiBusinessId <<= 8;
            uiBusinessId += ((data[iID + 0]) & 0x00FF);
            iID += 8;

            uiTransactionId = 0;

            uiTransactionId += ((data[iID + 7]) & 0x00FF);
            uiTransactionId <<= 8;
            uiTransactionId += ((data[iID + 6]) & 0x00FF);
            uiTransactionId <<= 8;
            uiTransactionId += ((data[iID + 5]) & 0x00FF);
            uiTransactionId <<= 8;
            uiTransactionId += ((data[iID + 4]) & 0x00FF);
            uiTransactionId <<= 8;

            uiTransactionId += ((data[iID + 3]) & 0x00FF);
            uiTransactionId <<= 8;
            uiTransactionId += ((data[iID + 2]) & 0x00FF);
            uiTransactionId <<= 8;
            uiTransactionId += ((data[iID + 1]) & 0x00FF);
            uiTransactionId <<= 8;
            uiTransactionId += ((data[iID + 0]) & 0x00FF);
            iID += 8;

            iResult = 0;
            iResult += (((data[iID + 0]) & 0x00FF));
            iResult += (((data[iID + 1]) & 0x00FF) << 8);
            iResult += (((data[iID + 2]) & 0x00FF) << 16);
            iResult += (((data[iID + 3]) & 0x00FF) << 24);
            iID += 4;

            // Reached only after every field has been read.
            bRet = true;
        }

        return bRet;
    }

    public int uiSize = 0;            // 总包长
    public int uiFlag = 0;
    public short uiCmdCat = 0;        // 命令类型
    public short uiCmdId = 0;            // 命令值
    public long uiBusinessId = 0;        // 业务ID
    public long uiTransactionId = 0;    // 包顺序号
    /**
     * Serialized and parsed like the other fields, even though clients ignore it.
     */
    public int iResult = 0;            // 服务器返回结果，客户端忽略
    /**
     * Neither written by SerialToArray nor set by ParseFromArray, so it never crosses the wire.
     */
    public long mCreateTime = 0;        // 包创建时间
}
