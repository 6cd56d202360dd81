/*
 * Holds one protocol command as plain fields: CRC result, package and fragment numbers, layer
 * types, sender and receiver addresses, device type, data length and type, command and object
 * numbers, and the payload bytes. It has no logic beyond accessors and a toString that prints the
 * payload in hex.
 */
package com.zenvovan.mttxrpo.protocol;

public class CommandReceive {
    private  String crcResult;
    private  int packageNumber;
    /**
     * Fragment index and fragment count are stored as given; nothing here checks that the index is
     * below the count.
     */
    private  int fragemntSequenceNumberInt;
    private  int fragemntTotalsNumberInt;

    private  int vpType;
    private  int mcpType;
    /**
     * Addresses are kept as strings; on the sending side CommandSendBase turns six-hex-digit
     * strings such as "000080" into bytes.
     */
    private  String senderAddressStr;

    private  String receiverAddressStr;
    private  int sourceDeviceType;//1byte 源准备处设备类型

    /**
     * Stored separately from data; nothing keeps it equal to data.length. On the sending side the
     * length travels in a 7-bit field.
     */
    private  int dataLength;
    private  int dataType;
    /**
     * On the sending side CommandSendBase packs the command number into 4 bits and the object
     * number into 12 bits.
     */
    private  int commandNumber;
    /**
     * Starts at 0 with the no-argument constructor; the other fields take Java defaults, 0 or
     * null.
     */
    private  int objectNumber=0;

    private  byte[] data;

    /**
     * Leaves every field at its default, to be filled through the setters.
     */
    public CommandReceive() {
    }

    /**
     * Arguments follow field declaration order; the data array is stored by reference, not copied.
     */
    public CommandReceive(String crcResult, int packageNumber, int fragemntSequenceNumberInt, int fragemntTotalsNumberInt, int vpType, int mcpType, String senderAddressStr, String receiverAddressStr, int sourceDeviceType, int dataLength, int dataType, int commandNumber, int objectNumber, byte[] data) {
        this.crcResult = crcResult;
        this.packageNumber = packageNumber;
        this.fragemntSequenceNumberInt = fragemntSequenceNumberInt;
        this.fragemntTotalsNumberInt = fragemntTotalsNumberInt;
        this.vpType = vpType;
        this.mcpType = mcpType;
        this.senderAddressStr = senderAddressStr;
        this.receiverAddressStr = receiverAddressStr;
        this.sourceDeviceType = sourceDeviceType;
        this.dataLength = dataLength;
        this.dataType = dataType;
        this.commandNumber = commandNumber;
        this.objectNumber = objectNumber;
        this.data = data;
    }

    public String getCrcResult() {
        return crcResult;
    }

    public void setCrcResult(String crcResult) {
        this.crcResult = crcResult;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public int getFragemntSequenceNumberInt() {
        return fragemntSequenceNumberInt;
    }

    public void setFragemntSequenceNumberInt(int fragemntSequenceNumberInt) {
        this.fragemntSequenceNumberInt = fragemntSequenceNumberInt;
    }

    public int getFragemntTotalsNumberInt() {
        return fragemntTotalsNumberInt;
    }

    public void setFragemntTotalsNumberInt(int fragemntTotalsNumberInt) {
        this.fragemntTotalsNumberInt = fragemntTotalsNumberInt;
    }

    public int getVpType() {
        return vpType;
    }

    public void setVpType(int vpType) {
        this.vpType = vpType;
    }

    public int getMcpType() {
        return mcpType;
    }

    public void setMcpType(int mcpType) {
        this.mcpType = mcpType;
    }

    public String getSenderAddressStr() {
        return senderAddressStr;
    }

    public void setSenderAddressStr(String senderAddressStr) {
        this.senderAddressStr = senderAddressStr;
    }

    public String getReceiverAddressStr() {
        return receiverAddressStr;
    }

    public void setReceiverAddressStr(String receiverAddressStr) {
        this.receiverAddressStr = receiverAddressStr;
    }

    public int getSourceDeviceType() {
        return sourceDeviceType;
    }

    public void setSourceDeviceType(int sourceDeviceType) {
        this.sourceDeviceType = sourceDeviceType;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getCommandNumber() {
        return commandNumber;
    }

    public void setCommandNumber(int commandNumber) {
        this.commandNumber = commandNumber;
    }

    public int getObjectNumber() {
        return objectNumber;
    }

    public void setObjectNumber(int objectNumber) {
        this.objectNumber = objectNumber;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show up in this object.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // One-line dump for logs, labelled "CommandClass", with the payload rendered as hex by
        // ProtocolUtil.bytesToHex.
        return "CommandClass{" +
                "crcResult='" + crcResult +
                ", packageNumber=" + packageNumber +
                ", fragemntSequenceNumberInt=" + fragemntSequenceNumberInt +
                ", fragemntTotalsNumberInt=" + fragemntTotalsNumberInt +
                ", vpType=" + vpType +
                ", mcpType=" + mcpType +
                ", senderAddressStr='" + senderAddressStr +
                ", receiverAddressStr='" + receiverAddressStr +
                ", sourceDeviceType=" + sourceDeviceType +
                ", dataLength=" + dataLength +
                ", dataType=" + dataType +
                ", commandNumber=" + commandNumber +
                ", objectNumber=" + objectNumber +
                ", data='" + ProtocolUtil.bytesToHex(data) +
                '}';
    }
}
