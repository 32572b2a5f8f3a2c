/*
 * What a CommSerialPortConnection tells its listeners: port events, received bytes, errors and
 * the connection status.
 */
package LiveCommSerial;

public interface CommSerialPortEventListener
{
    public void eventCommSerialPortComm(CommSerialPortEvent p_CommSerialPortEvent);

    public void eventCommSerialPortDataReceived(byte[] p_BytesReadenAll, int p_DataLenght);

    public void eventCommSerialPortException(Exception p_Exception);

    /**
     * p_ConnectionStatus is CommSerialPortConnection.CONNECTION_NONE or CONNECTION_CONNECTED.
     */
    public void eventCommSerialPortConnection(int p_ConnectionStatus);
}
