// Stand-in for Minecraft's FriendlyByteBuf over netty's ByteBuf (the game is not available here): called members only.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte read;
        do {
            read = source.readByte();
            value |= (read & 127) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((read & 128) != 0);
        return value;
    }

    public FriendlyByteBuf m_130070_(String text) {
        // No length limit is applied here; the game's string writer and reader reject strings over
        // 32767 characters by default.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeDouble(double value) {
        source.writeDouble(value);
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        source.writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            // Writes the item's registry name as text and the tag in its own typed format; the
            // game sends a numeric item id and standard NBT.
            m_130070_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
            source.writeByte(stack.m_41613_());
            source.writeBoolean(stack.m_41783_() != null);
            if (stack.m_41783_() != null) {
                writeTag(stack.m_41783_());
            }
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!source.readBoolean()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_())), source.readByte());
        if (source.readBoolean()) {
            stack.m_41751_(readTag());
        }
        return stack;
    }

    private void writeTag(CompoundTag tag) {
        m_130130_(tag.m_128431_().size());
        for (String key : tag.m_128431_()) {
            m_130070_(key);
            Object value = tag.get(key);
            if (value instanceof Integer number) {
                source.writeByte(1).writeInt(number);
            } else if (value instanceof Boolean flag) {
                source.writeByte(2).writeBoolean(flag);
            } else if (value instanceof Float number) {
                source.writeByte(3).writeFloat(number);
            } else if (value instanceof Double number) {
                source.writeByte(4).writeDouble(number);
            } else if (value instanceof CompoundTag compound) {
                source.writeByte(5);
                writeTag(compound);
            } else {
                // Any other value, such as a UUID's text or a Long, is sent as a string and reads
                // back as a String.
                source.writeByte(6);
                m_130070_(String.valueOf(value));
            }
        }
    }

    private CompoundTag readTag() {
        CompoundTag tag = new CompoundTag();
        for (int count = m_130242_(); count > 0; count--) {
            String key = m_130277_();
            switch (source.readByte()) {
                case 1 -> tag.putValue(key, source.readInt());
                case 2 -> tag.putValue(key, source.readBoolean());
                case 3 -> tag.putValue(key, source.readFloat());
                case 4 -> tag.putValue(key, source.readDouble());
                case 5 -> tag.putValue(key, readTag());
                default -> tag.putValue(key, m_130277_());
            }
        }
        return tag;
    }
}
