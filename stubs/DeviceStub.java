// Stand-in for a ScriptControl device (not the real firmware). It answers the commands of
// ValdeRel.RXTX_CommandHandler, computed from what it receives, over a serial line (one end of a
// socat pseudo-terminal pair) or over UDP on 127.0.0.1.
//   java stubs/DeviceStub.java serial /tmp/sc-dev
//   java stubs/DeviceStub.java lan 5100
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class DeviceStub
{
    static final String V = "~,~", P = "~PARAM~";
    static final String[] CLASSES = {
        "root~,~root~,~Script~,~true~,~setup~,~loop",
        "setup~,~setup~,~Runs once~,~true~,~Sequence",
        "loop~,~loop~,~Runs always~,~true~,~Button",
        "input~,~Button~,~Push button~,~true~,~Pressed" + P + "name~,~name~,~~,~~,~~,~Name" + P
            + "pullup~,~bool~,~~,~~,~true~,~Pull-up" + P + "pin~,~pin~,~~,~~,~~,~Input pin",
        "condition~,~Pressed~,~Button state~,~true~,~Sequence" + P
            + "state~,~int~,~0~,~1~,~1~,~State~,~0~,~released~,~1~,~pressed",
        "actionsequence~,~Sequence~,~Actions~,~true~,~SetColor~,~Steps" + P + "name~,~name~,~~,~~,~~,~Name",
        "action~,~SetColor~,~Color to outputs~,~true~,~LED" + P + "name~,~name~,~~,~~,~~,~Name" + P
            + "count~,~variable~,~~,~~,~~,~Counter" + P + "color~,~colorrgba~,~~,~~,~255,0,0,255~,~Color",
        "action~,~Steps~,~Brightness steps~,~true~,~LED" + P + "name~,~name~,~~,~~,~~,~Name" + P
            + "steps~,~vector~,~0~,~255~,~~,~Steps",
        "output~,~LED~,~LED stripe~,~true~,~none" + P + "name~,~name~,~~,~~,~~,~Name" + P
            + "pin~,~pin~,~~,~~,~~,~Output pin" + P + "image~,~int~,~0~,~7~,~0~,~Image number"};
    static final String[] PINS = {"2~,~D2~,~l~,~0~,~Button~,~LED", "4~,~D4~,~l~,~1~,~Button~,~LED",
        "13~,~D13~,~r~,~0~,~LED"};

    String script = "", newScript = null;
    boolean debugParse = false, debugRuntime = false;
    String ip = "127.0.0.1", mask = "255.255.255.0", port;
    TreeMap<Integer, String> images = new TreeMap<>();
    StringBuilder buffer = new StringBuilder();
    OutputStream out;
    DatagramSocket socket;
    SocketAddress peer;

    public static void main(String[] args) throws Exception
    {
        DeviceStub stub = new DeviceStub();
        byte[] data = new byte[65507];
        if ("lan".equals(args[0]))
        {
            stub.port = args[1];
            stub.socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])));
            while (true)
            {
                DatagramPacket packet = new DatagramPacket(data, data.length);
                stub.socket.receive(packet);
                stub.peer = packet.getSocketAddress();
                stub.receive(new String(data, 0, packet.getLength(), StandardCharsets.ISO_8859_1));
                // Like a device, it listens on the port that networksettings gave it.
                if (Integer.parseInt(stub.port) != stub.socket.getLocalPort())
                {
                    stub.socket.close();
                    stub.socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", Integer.parseInt(stub.port)));
                }
            }
        }
        stub.port = "0";
        while (true)
        {
            // The line reads an I/O error while the program's end is closed; it is opened again.
            try (InputStream in = new FileInputStream(args[1]); OutputStream out = new FileOutputStream(args[1]))
            {
                stub.out = out;
                for (int n; (n = in.read(data)) > 0; )
                    stub.receive(new String(data, 0, n, StandardCharsets.ISO_8859_1));
            }
            catch (IOException e)
            {
                Thread.sleep(200);
            }
        }
    }

    void receive(String text) throws IOException
    {
        System.out.print(text.replace("~END~", "~END~\n"));
        buffer.append(text);
        int start, end;
        while ((start = buffer.indexOf("~COMMAND~")) >= 0 && (end = buffer.indexOf("~END~", start)) >= 0)
        {
            String command = buffer.substring(start + 9, end);
            buffer.delete(0, end + 5);
            int divider = command.indexOf('~');
            handle(divider < 0 ? command : command.substring(0, divider), divider < 0 ? "" : command.substring(divider + 1));
        }
    }

    void handle(String id, String content) throws IOException
    {
        plain("received " + id + "\r\n");
        switch (id)
        {
            case "requesthardwareinfo": hardwareInfo(); break;
            case "requestsoftwareinfo": softwareInfo(); break;
            case "requestpins": for (String pin : PINS) send(id, pin); break;
            case "requestclassdescriptions": for (String c : CLASSES) send(id, c); break;
            case "requestscript": send(id, newScript != null ? newScript : script); break;
            case "newscript": newScript = content; if (debugParse) plain("parsed " + content + "\r\n"); softwareInfo(); break;
            case "writescript": if (newScript != null) script = newScript; newScript = null; softwareInfo(); break;
            case "clearscript": newScript = null; softwareInfo(); break;
            case "deletescript": script = ""; newScript = null; softwareInfo(); break;
            case "debugparse": debugParse = Boolean.parseBoolean(content); softwareInfo(); break;
            case "debugruntime": debugRuntime = Boolean.parseBoolean(content); softwareInfo(); break;
            case "networksettings":
                String[] values = content.split(P);
                if (values.length == 3) { ip = values[0]; mask = values[1]; port = values[2]; }
                hardwareInfo();
                break;
            case "writeimage": if (content.length() >= 3) images.put(content.charAt(0) & 0xFF, content); break;
            case "requestimage":
                int number = Integer.parseInt(content.trim());
                for (Map.Entry<Integer, String> image : images.entrySet())
                    if (number < 0 || number == image.getKey()) send(id, image.getValue());
                break;
            case "restart": case "coldstart": plain(id + " done\r\n"); hardwareInfo(); softwareInfo(); break;
        }
    }

    void hardwareInfo() throws IOException
    {
        send("requesthardwareinfo", String.join(V, "1.0", "Stub board", "0001", "stub", String.valueOf(socket != null),
            ip, mask, "0.0.0.0", "0.0.0.0", port));
    }

    void softwareInfo() throws IOException
    {
        send("requestsoftwareinfo", String.join(V, "debugparse", String.valueOf(debugParse), "debugruntime",
            String.valueOf(debugRuntime), "newscript", String.valueOf(newScript != null), "ledMaxStripes", "2",
            "ledMaxPixelsPerStripe", "64", "ledMaxImages", "8", "ledMaxPixelsPerImage", "256"));
    }

    void send(String id, String content) throws IOException
    {
        plain("~COMMAND~" + id + "~" + content + "~END~");
    }

    void plain(String text) throws IOException
    {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        if (socket != null) socket.send(new DatagramPacket(bytes, bytes.length, peer));
        else { out.write(bytes); out.flush(); }
    }
}
